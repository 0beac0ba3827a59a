// Stand-in for the SmartRefreshLayout library's layout: a container around one list. A drag that
// the list can't take scrolls the scroll views around the layout (nested scrolling); releasing one
// that pulled more than 60dp past their edge starts a refresh at the top, a load-more at the end.
// No header, footer or animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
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
    private float lastY;
    /** What the drag pulled past the edges of the list and the scroll views around it: < 0 down, > 0 up. */
    private float pulled;
    private final int[] offsetInWindow = new int[2];

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        setNestedScrollingEnabled(true);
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

    /** Whether the list, or a scroll view around this layout, can scroll further in direction. */
    private boolean canScroll(int direction) {
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).canScrollVertically(direction)) {
                return true;
            }
        }
        return listCanScroll(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            pulled = 0;
            // a scroll view around that takes this nested scroll leaves the drag to this layout
            startNestedScroll(SCROLL_AXIS_VERTICAL);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopNestedScroll();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !listCanScroll(-1)) || (dy < -touchSlop && !listCanScroll(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastY - ev.getY());
            offsetInWindow[1] = 0;
            dispatchNestedScroll(0, 0, 0, dy, offsetInWindow);
            // the scroll views around took -offsetInWindow[1] and moved this layout by as much
            pulled += dy + offsetInWindow[1];
            lastY -= dy + offsetInWindow[1];
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loading) {
            if (pulled < -threshold && !canScroll(-1) && refreshListener != null) {
                refreshing = true;
                refreshListener.a_(this);
            } else if (pulled > threshold && !canScroll(1) && loadMoreEnabled && !noMoreData
                    && loadMoreListener != null) {
                // Load-more starts here only after a pull released more than 60dp past the end.
                // The real layout also starts it by itself when the list is flung to its end,
                // because auto load-more is on by default there.
                loading = true;
                loadMoreListener.a(this);
            }
        }
        return true;
    }
}
