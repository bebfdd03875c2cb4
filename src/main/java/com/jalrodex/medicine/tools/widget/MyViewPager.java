package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import library.tools.viewwidget.NoCacheViewPager;

/**
 * Pager whose height follows the page shown: each page may register its view with
 * setViewForPosition; resetHeight/updatePage measure the pager again for that page.
 */
public class MyViewPager extends NoCacheViewPager {
    private final SparseArray<View> pageViews = new SparseArray<>();
    private int heightPosition = 0;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        if (view != null) {
            pageViews.put(position, view);
        }
    }

    public void resetHeight(int position) {
        heightPosition = position;
        requestLayout();
    }

    public void updatePage(int position) {
        resetHeight(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(heightPosition);
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(page.getMeasuredHeight(), getMinimumHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
