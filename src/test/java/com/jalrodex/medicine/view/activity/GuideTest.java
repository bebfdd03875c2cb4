/*
 * Checks the onboarding pager. It holds three pages. A left swipe on the first page starts no
 * screen, and the same swipe after jumping to the last page starts the login screen.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.jalrodex.medicine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The onboarding guide: its pages, and a left swipe on the last one leads to login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Sends a press at x=300 and a release at x=20 one hundred milliseconds later. That is a
     * 280-pixel drag to the left with only 10 pixels of vertical drift, both events timed from the
     * same uptime.
     */
    private static void swipeLeft(GuideActivity a) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 410, 0));
    }

    @Test
    public void leftSwipeOnTheLastPageOpensLogin() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        swipeLeft(a);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Index 2 is the last of the three pages, counting from 0.
        pager.setCurrentItem(2);
        swipeLeft(a);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextScreen(a).getComponent().getClassName());
    }
}
