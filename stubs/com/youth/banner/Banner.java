// Stand-in for the Banner library's carousel view: one image (drawn by the loader) with its
// title underneath, moving on to the next image every delay and looping; a tap reports the
// position shown. No indicator; the style and indicator position are accepted and ignored.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.a.b_2;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int delay = 2000;
    private ImageLoader loader;
    private b_2 listener;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!images.isEmpty()) {
                show((current + 1) % images.size());
                postDelayed(this, delay);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Taps are the only touch handled here; the Banner library's pager also lets the user
        // swipe between images.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.a(current);
                }
            }
        });
    }

    /** Banner style (ignored). */
    public Banner b(int style) {
        // The style is ignored and the title bar always shows, while the Banner library shows
        // titles only for its title styles.
        return this;
    }

    /** Indicator position (ignored). */
    public Banner c(int indicatorGravity) {
        return this;
    }

    public Banner b(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner a(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner a(int delayMs) {
        delay = delayMs;
        return this;
    }

    public Banner a(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public Banner a(b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Starts (or restarts) at image 0 with the current lists. */
    public Banner a() {
        removeCallbacks(next);
        if (images.isEmpty()) {
            imageView.setImageDrawable(null);
            titleView.setText("");
            return this;
        }
        show(0);
        if (images.size() > 1) {
            postDelayed(next, delay);
        }
        return this;
    }

    private void show(int position) {
        current = position;
        if (loader != null) {
            loader.displayImage(getContext(), images.get(position), imageView);
        }
        titleView.setText(position < titles.size() ? titles.get(position) : "");
    }
}
