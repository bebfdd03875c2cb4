/*
 * Lets callers register a page-change listener through the nested OnPageChangeListener interface.
 * setOnPageChangeListener wraps it in a ViewPager.OnPageChangeListener that forwards all three
 * events unchanged, and keeps that wrapper in ownListener so a later call can remove it. Listeners
 * added directly with addOnPageChangeListener are left untouched.
 */
package library.tools.viewwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose page-change listener is set through its own listener type.
 */
public class NoCacheViewPager extends ViewPager {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * The wrapper currently registered by setOnPageChangeListener, or null; only this one is
     * removed on the next call.
     */
    private ViewPager.OnPageChangeListener ownListener;

    public NoCacheViewPager(Context context) {
        super(context);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the listener set earlier through this method.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (ownListener != null) {
            removeOnPageChangeListener(ownListener);
            ownListener = null;
        }
        // Passing null just removes the earlier wrapper and registers nothing.
        if (listener == null) {
            return;
        }
        ownListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(ownListener);
    }
}
