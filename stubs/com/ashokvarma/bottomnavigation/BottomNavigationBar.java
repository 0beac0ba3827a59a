// Stand-in for the BottomNavigationBar library's bar: a row of tabs (icon over title). A tap
// reports reselected, or unselected (old) then selected (new), and redraws the tabs. The mode
// and background style are accepted and ignored.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    public interface a_2 {
        /** Tab position became selected. */
        void a(int position);

        /** Tab position stopped being selected. */
        void b(int position);

        /** The selected tab position was tapped again. */
        void c(int position);
    }

    private final List<c_2> items = new ArrayList<>();
    private a_2 listener;
    private int activeColor;
    private int inactiveColor;
    private int barColor;
    private int selected;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Mode (ignored). */
    public BottomNavigationBar a(int mode) {
        return this;
    }

    /** Background style (ignored). */
    public BottomNavigationBar b(int style) {
        return this;
    }

    /** Colour resource of the selected tab. */
    public BottomNavigationBar e(int colorRes) {
        activeColor = colorRes;
        return this;
    }

    /** Colour resource of the bar. */
    public BottomNavigationBar c(int colorRes) {
        barColor = colorRes;
        return this;
    }

    /** Colour resource of the unselected tabs. */
    public BottomNavigationBar d(int colorRes) {
        inactiveColor = colorRes;
        return this;
    }

    public BottomNavigationBar a(c_2 item) {
        items.add(item);
        return this;
    }

    /** Tab selected when built. */
    public BottomNavigationBar f(int position) {
        selected = position;
        return this;
    }

    /** Builds the tabs (child i is tab i); calls no listener. */
    public void a() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).title);
            tab.addView(title);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tap(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        redraw();
    }

    private void tap(int position) {
        if (position == selected) {
            if (listener != null) listener.c(position);
            return;
        }
        int old = selected;
        selected = position;
        if (listener != null) {
            listener.b(old);
            listener.a(position);
        }
        redraw();
    }

    private void redraw() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            c_2 item = items.get(i);
            boolean on = i == selected;
            ((ImageView) tab.getChildAt(0)).setImageResource(on || item.inactiveIcon == 0 ? item.activeIcon : item.inactiveIcon);
            int color = on ? activeColor : inactiveColor;
            if (color != 0) ((TextView) tab.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(), color));
        }
        int bar = selected < items.size() && items.get(selected).barColor != 0 ? items.get(selected).barColor : barColor;
        if (bar != 0) setBackgroundColor(ContextCompat.getColor(getContext(), bar));
    }
}
