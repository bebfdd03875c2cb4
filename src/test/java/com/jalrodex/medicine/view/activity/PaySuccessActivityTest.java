/*
 * Registers the test instance on the default EventBus to record every EventMessage code, then
 * opens the pay success screen with order extras. It checks the three formatted labels and that
 * code 10016 was posted while the screen was being set up. A tap on the look button must start
 * MyCourseActivity and finish this screen. Unregistering in finally stops this instance from
 * receiving events in later tests even when an assertion fails.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrodex.medicine.R;

import java.util.ArrayList;
import java.util.List;

import library.base.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pay success: the paid amount and way; the shop lists are told; on to my courses. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {
    /**
     * Codes are kept in posting order, duplicates included.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation; it has to be public and take an
     * EventMessage to receive those posts.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        codes.add(message.code);
    }

    @Test
    public void showsThePaidOrderAndLeadsToMyCourses() {
        // Registration comes before the activity is built, so events posted during setup() are
        // caught.
        EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                    .putExtra("orderNo", "0000000000001").putExtra("orderFee", "1990").putExtra("payType", 2).putExtra("SureOrderType", 3);
            PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
            // The orderFee extra "1990" is expected as 19.90, so the extra is taken as cents;
            // payType 2 is expected to show the Alipay label.
            assertEquals("订单金额:  19.90", ((TextView) activity.findViewById(R.id.tvOrderFee)).getText().toString());
            assertEquals("支付方式:  支付宝", ((TextView) activity.findViewById(R.id.tvPayType)).getText().toString());
            assertEquals("订单编号:  0000000000001", ((TextView) activity.findViewById(R.id.tvOrderNo)).getText().toString());
            // Only presence is checked; the order and count of posted codes are not.
            assertTrue(codes.contains(10016));

            activity.findViewById(R.id.look).performClick();
            assertEquals(MyCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Leaving for the course list also has to finish this screen.
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
