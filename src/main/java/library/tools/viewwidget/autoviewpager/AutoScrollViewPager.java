/*
 * Auto-paging runs on a main-looper Handler. startAutoScroll sets isAutoScroll and posts
 * scrollTask after interval, and each run moves one page and posts itself again, so one task stays
 * pending while auto-scroll is on. A finger down stops it and sets isStopByTouch; lifting the
 * finger or a cancelled touch restarts it only if that touch was what stopped it. Detaching drops
 * the pending task but keeps isAutoScroll, so attaching again restarts paging.
 */
package library.tools.viewwidget.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager: once started it moves to the next page every interval, wrapping to the first.
 * A touch pauses it; lifting the finger resumes it. With stopScroll set it neither moves nor swipes.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    private boolean stopScroll = false;

    /**
     * Checking the flag lets a run that was already dequeued end the chain after stopAutoScroll.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isAutoScroll) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first stops repeated starts from queuing parallel chains, which would page
        // faster than interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * The callers pass the paging interval in milliseconds (AppConfig.longDelay).
     */
    public void setDirection(int intervalMillis) {
        // Zero or negative values are ignored and the previous interval is kept.
        if (intervalMillis > 0) {
            interval = intervalMillis;
        }
    }

    public void setStopScroll(boolean stopScroll) {
        this.stopScroll = stopScroll;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page each tick does nothing, but the timer keeps running.
        if (stopScroll || adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Going back from the last page to the first is an immediate jump without animation;
            // other moves animate.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With stopScroll set the pager neither intercepts nor handles touches, so it cannot be
        // swiped; dispatchTouchEvent still pauses and resumes auto-scroll.
        return !stopScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !stopScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }
}
