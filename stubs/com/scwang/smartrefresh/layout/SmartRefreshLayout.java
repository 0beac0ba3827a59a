// Stand-in for the SmartRefreshLayout library's layout: a container around one list. Releasing
// a drag that pulled down more than 60dp while the list is at its top starts a refresh; one
// that pulled up more than 60dp while the list can't scroll further down starts a load-more.
// No header, footer or animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.k;
import com.scwang.smartrefresh.layout.d.c_2;

public class SmartRefreshLayout extends FrameLayout implements k {
    private final int touchSlop;
    private final float threshold;
    private c_2 refreshListener;
    private e loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void a(c_2 listener) {
        refreshListener = listener;
    }

    public void a(e listener) {
        loadMoreListener = listener;
    }

    @Override
    public void g() {
        refreshing = false;
        noMoreData = false;
    }

    @Override
    public void o() {
        g();
    }

    @Override
    public void l() {
        loading = false;
    }

    @Override
    public void n() {
        l();
    }

    @Override
    public void m() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public void h(boolean enabled) {
        loadMoreEnabled = enabled;
        if (enabled) {
            noMoreData = false;
        }
    }

    /** Whether the list can scroll further in direction (-1 up, 1 down). */
    private boolean listCanScroll(int direction) {
        View child = getChildAt(0);
        return child != null && child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !listCanScroll(-1)) || (dy < -touchSlop && !listCanScroll(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            if (dy > threshold && !listCanScroll(-1) && refreshListener != null) {
                refreshing = true;
                refreshListener.a_(this);
            } else if (dy < -threshold && !listCanScroll(1) && loadMoreEnabled && !noMoreData
                    && loadMoreListener != null) {
                loading = true;
                loadMoreListener.a(this);
            }
        }
        return true;
    }
}
