/*
 * ViewPager that measures every attached page with unbounded height and then fixes its own height
 * to the tallest one. A parent scroll view therefore gets the full content height rather than a
 * viewport-sized or zero height.
 */
package com.valnerix.wj.jrbd.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度取最高一页的 ViewPager，放在滚动视图里时各页完整显示
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report its natural height, and only pages the pager
            // currently holds as children are counted, so the height can change as pages are
            // attached or dropped.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
