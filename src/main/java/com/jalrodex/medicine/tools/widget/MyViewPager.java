package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import library.tools.viewwidget.NoCacheViewPager;

/**
 * Pager of the tab pages that takes the height of the page shown: each page registers its view
 * with {@link #setViewForPosition}, and {@link #resetHeight}/{@link #updatePage} measure it again.
 */
public class MyViewPager extends NoCacheViewPager {
    private final Map<Integer, View> pageViews = new HashMap<>();
    private int currentHeight;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        View view = pageViews.get(position);
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        if (height > 0 && height != currentHeight) {
            currentHeight = height;
            getLayoutParams().height = Math.max(height, getMinimumHeight());
            requestLayout();
        }
    }

    public void updatePage(int position) {
        if (getCurrentItem() == position) {
            resetHeight(position);
        }
    }
}
