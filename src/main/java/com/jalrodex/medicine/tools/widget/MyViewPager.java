/*
 * Sizes the pager's height to one page before the normal ViewPager measure runs. The page is
 * either a view registered under heightPosition or, when none is registered, the current
 * fragment's view. That page is measured with unbounded height, and the result, raised to at least
 * the minimum height, becomes an exact height spec. Page changes and resetHeight both request a
 * layout so this measure runs again.
 */
package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.tools.viewwidget.NoCacheViewPager;

/**
 * Pager whose height follows the page shown: each page may register its view with
 * setViewForPosition; resetHeight/updatePage measure the pager again for that page. Where no page
 * registered a view, the current page's fragment view gives the height, measured again on each page
 * change.
 */
public class MyViewPager extends NoCacheViewPager {
    /**
     * Entries are only added or replaced, never removed. Once one view is registered, the fragment
     * fallback in onMeasure is no longer used.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();
    /**
     * The position whose registered view sets the height, starting at the first page.
     */
    private int heightPosition = 0;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Triggers a new measure. With registered views the height still follows
                // heightPosition, which only resetHeight or updatePage change.
                requestLayout();
            }
        });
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
        // The fallback is used only when no view is registered, the adapter is a
        // CommPagerFragmentAdapter and the current index is within its count.
        if (pageViews.size() == 0 && getAdapter() instanceof CommPagerFragmentAdapter && getCurrentItem() < getAdapter().getCount()) {
            Fragment current = ((CommPagerFragmentAdapter) getAdapter()).getItem(getCurrentItem());
            // The fragment's view counts only while it is attached to this pager; otherwise the
            // height spec from the parent is kept.
            page = current.getView() != null && current.getView().getParent() == this ? current.getView() : null;
        }
        if (page != null) {
            // An UNSPECIFIED height lets the page report the full height of its content.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = Math.max(page.getMeasuredHeight(), getMinimumHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // When a page was found, super receives an EXACTLY spec, so the pager takes that height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
