/*
 * Tracks the selected page index, starting from the pager's current item when the listener is
 * built, and moves the highlighted dot of the given SlideImageLayout whenever a new page is
 * selected. Scroll offsets and scroll state are ignored.
 */
package library.tools.viewwidget.autoviewpager;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots of a {@link SlideImageLayout} on the page the pager shows.
 */
public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SlideImageLayout slideLayout;
    private int currentPosition;

    public MyPageChangeListener(ViewPager viewPager, SlideImageLayout slideLayout) {
        this.slideLayout = slideLayout;
        this.currentPosition = viewPager.getCurrentItem();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // A null layout is allowed; the listener then only tracks the position.
        if (slideLayout != null) {
            slideLayout.selectCircle(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
