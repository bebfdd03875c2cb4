/*
 * Puts an AutoScrollViewPager with three text pages on a plain Activity, links it to a
 * SlideImageLayout of three dots through MyPageChangeListener, and advances the main-looper clock
 * to check automatic paging. The pager moves one page per interval, wraps from the last page to
 * the first, halts after stopAutoScroll and stays put while setStopScroll(true) is set, even after
 * startAutoScroll.
 */
package library.tools.viewwidget.autoviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoScrollViewPagerTest {

    @Test
    public void bannerMovesOnEachIntervalWrapsAndItsDotFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        // Minimal adapter: each page is a TextView added to the container and removed on destroy,
        // with the view itself as the page key.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("banner " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A fixed 480 by 200 layout gives the pager a measured size.
        activity.setContentView(pager, new FrameLayout.LayoutParams(480, 200));
        SlideImageLayout dots = new SlideImageLayout(activity, 3);
        MyPageChangeListener listener = new MyPageChangeListener(pager, dots);
        pager.addOnPageChangeListener(listener);

        // setDirection(3000) sets a 3 s step, so 3.1 s later the pager is on page 1.
        pager.setDirection(3000);
        pager.startAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, listener.getCurrentPosition());
        // The listener selects the dot that matches the page, so dot 1 is now selected.
        assertTrue(((ViewGroup) dots.getLayout()).getChildAt(1).isSelected());

        // Six more seconds are two more steps: page 1 to 2, then past the last page back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("after the last page it starts again", 0, pager.getCurrentItem());

        pager.stopAutoScroll();
        // With auto-scroll stopped, another 6 s leaves it on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, pager.getCurrentItem());

        pager.setStopScroll(true);
        // startAutoScroll is called with stop-scroll set, and the pager still does not move.
        pager.startAutoScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("a single-image banner stays put", 0, pager.getCurrentItem());
    }
}
