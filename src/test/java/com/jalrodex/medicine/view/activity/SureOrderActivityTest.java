/*
 * Opens the confirm order screen with product codes, names, goods type and SureOrderType extras.
 * The screen creates an order in the backend, and the test finds that order by scanning the orders
 * table. The tests cover the shown price and order number and the address button's two targets.
 * They check that Alipay leaves the order unpaid and that WeChat event 10007 opens
 * PaySuccessActivity only once the stored order is paid. A zero-priced course must open
 * PaySuccessActivity on confirm, and a teaching aid order opened with sureType 1 must have no
 * address or pay choice views and record payType "1".
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.CourseHolder;

import java.util.Map;

import library.base.EventMessage;
import library.tools.manager.SpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** Confirm order: the stand-in makes the order from the products; pay ways; billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SureOrderActivityTest {

    /**
     * All tests use user u-sure, which is what lastOrder filters on.
     */
    private static SureOrderActivity open(String codes, String names, String type, int sureType) {
        // Called only for what it sets up; its result is discarded.
        TestSupport.backend();
        SpManager.setLString("userId", "u-sure");
        // Codes are comma-terminated and names comma-separated; these tests pass sureType 0 for
        // course and live orders and 1 for the aid order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SureOrderActivity.class)
                .putExtra("productCode", codes).putExtra("productName", names)
                .putExtra("SureOrderType", sureType).putExtra("groupGoodsType", type).putExtra("sourceDataBase", "mall");
        return Robolectric.buildActivity(SureOrderActivity.class, intent).setup().get();
    }

    private static String text(SureOrderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Among the orders of u-sure, keeps the one whose orderNumber is greatest by String.compareTo,
     * and returns null if there is none.
     */
    private static JsonObject lastOrder() {
        JsonObject last = null;
        for (Object o : TestSupport.backend().store().table("orders").values()) {
            JsonObject j = (JsonObject) o;
            // Orders of other users in the same table are skipped; an order without userId would
            // make get() return null and getAsString throw.
            if (!"u-sure".equals(j.get("userId").getAsString())) continue;
            if (last == null || j.get("orderNumber").getAsString().compareTo(last.get("orderNumber").getAsString()) > 0) last = j;
        }
        return last;
    }

    @Test
    public void showsTheOrderAndItsTotalThenAlipayAnswersUnpaid() {
        SureOrderActivity activity = open("GG1001,GG1002,", "内科学精讲班,外科学冲刺班", "GROUP", 0);
        // Order creation is asynchronous, and non-empty price text shows that the reply has been
        // applied.
        TestSupport.waitFor(() -> text(activity, R.id.orderPrice).length() > 0);
        JsonObject order = lastOrder();
        String number = order.get("orderNumber").getAsString();
        assertEquals("¥298.00", text(activity, R.id.orderPrice));
        // Only the last 13 characters follow the label; a 20-character number, for example, shows
        // substring(7).
        assertEquals("订单号：" + number.substring(number.length() - 13), text(activity, R.id.orderNumber));
        // orderFee is kept in cents: 29800 is shown as ¥298.00.
        assertEquals(29800, order.get("orderFee").getAsInt());
        // no address yet: the add screen; once one is picked, the address list
        activity.findViewById(R.id.hasAddress).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAddrAddEditActivity.class.getName(), pick.getComponent().getClassName());
        // Simulates the add screen returning RESULT_OK with a province; after that, the same
        // button opens the address list instead.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("province", "陕西省"));
        activity.findViewById(R.id.hasAddress).performClick();
        assertEquals(UserAddrListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // zfb chooses the Alipay way before sure submits the order.
        activity.findViewById(R.id.zfb).performClick();
        activity.findViewById(R.id.sure).performClick();
        // Payment runs asynchronously, so this polls for the toast that the Alipay result leads
        // to.
        TestSupport.waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        // order is the very JsonObject in the store, so values the backend wrote after lastOrder()
        // are visible without a new lookup.
        assertEquals("2", order.get("payType").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // PayTask.getOrders() keeps each order string handed to pay, and the newest one must
        // contain this order number.
        assertTrue(com.alipay.sdk.app.PayTask.getOrders().get(com.alipay.sdk.app.PayTask.getOrders().size() - 1).contains(number));
        // An unpaid answer starts no next screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weChatPaidOrderOpensPaySuccessWithTheFee() {
        // A single live product at ¥19.90; PaySuccessActivity later receives it as "1990".
        SureOrderActivity activity = open("L3002,", "呼吸系统直播课", "LIVE", 0);
        TestSupport.waitFor(() -> text(activity, R.id.orderPrice).length() > 0);
        assertEquals("¥19.90", text(activity, R.id.orderPrice));
        JsonObject order = lastOrder();
        // No pay way is ticked before confirming, and the run then waits for the installWx toast.
        activity.findViewById(R.id.sure).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.installWx).equals(ShadowToast.getTextOfLatestToast()));

        // WeChat answered paid (WXPayEntryActivity posts 10007); the stand-in is set paid by the test
        EventMessage paid = new EventMessage();
        paid.code = 10007;
        EventBus.getDefault().post(paid);
        // The condition is already true, so this gives waitFor only a single pass.
        TestSupport.waitFor(() -> true);
        // While the stored order is still unpaid, event 10007 starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The stored order is marked paid, and then the same event is posted again.
        order.addProperty("paid", true);
        EventBus.getDefault().post(paid);
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The fee is passed on in cents, and SureOrderType arrives as 3 even though this screen
        // was opened with 0.
        assertEquals("1990", next[0].getStringExtra("orderFee"));
        assertEquals(3, next[0].getIntExtra("SureOrderType", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFreeCourseIsPaidWhenItsPayIsAskedAndOpensPaySuccess() {
        SureOrderActivity activity = open("GG1003,", "医学伦理公开课", "COURSE", 0);
        TestSupport.waitFor(() -> text(activity, R.id.orderPrice).length() > 0);
        // The total is zero.
        assertEquals("¥0.00", text(activity, R.id.orderPrice));
        activity.findViewById(R.id.sure).performClick();
        // No payment SDK is involved: confirming alone marks the order paid and moves on.
        assertEquals(PaySuccessActivity.class.getName(), TestSupport.nextScreen(activity).getComponent().getClassName());
        assertTrue(lastOrder().get("paid").getAsBoolean());
    }

    @Test
    public void aTeachingAidOrderListsTheAidsWithoutHeaderOrPayChoice() {
        SureOrderActivity activity = open("SP2001,", "内科学习题集", "SUPP", 1);
        TestSupport.waitFor(() -> text(activity, R.id.orderPrice).length() > 0);
        assertEquals("¥48.00", text(activity, R.id.orderPrice));
        ListView list = activity.findViewById(R.id.listView);
        // getView(0, null, list) makes the adapter build the first row fresh, outside any layout
        // pass.
        CourseHolder row = DataBindingUtil.getBinding(list.getAdapter().getView(0, null, list));
        assertEquals("内科学习题集", row.titleText.getText().toString());
        // These views are absent for this order type, so findViewById returns null.
        assertEquals(null, activity.findViewById(R.id.hasAddress));
        assertEquals(null, activity.findViewById(R.id.payGroup));

        activity.findViewById(R.id.sure).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.installWx).equals(ShadowToast.getTextOfLatestToast()));
        // payType "1" is recorded even though there is no pay group to choose from.
        assertEquals("1", lastOrder().get("payType").getAsString());
    }
}
