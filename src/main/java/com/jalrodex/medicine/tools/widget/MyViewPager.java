package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import library.tools.viewwidget.NoCacheViewPager;

/**
 * Pager whose height follows the page shown: each page registers its view with
 * setViewForPosition, and resetHeight measures that view and sets the pager's height to it.
 */
public class MyViewPager extends NoCacheViewPager {
    private final SparseArray<View> pageViews = new SparseArray<>();

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * Sets the height to the measured height of the page at position (kept when it has no view).
     */
    public void resetHeight(int position) {
        View view = pageViews.get(position);
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0, getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && view.getMeasuredHeight() > 0) {
            params.height = view.getMeasuredHeight();
            setLayoutParams(params);
        }
    }

    /**
     * Shows the page at position and fits the height to its current content.
     */
    public void updatePage(int position) {
        setCurrentItem(position);
        resetHeight(position);
    }
}
