/*
 * Creates three orders for one user through the backend's groupOrder URL and marks two of them
 * paid by editing the stored JSON. It then opens the order list and waits for exactly two rows, so
 * the unpaid third must be left out. Each row's nested product list gets its own measure and
 * layout before the row's text is collected. All visible text is flattened into one string, which
 * regular expressions check for order number, state, product names, pay way and price.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.OrderItemBinding;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.databinding.DataBindingUtil;
import testsupport.TestSupport;

/** My orders: the paid orders of the user (unpaid ones are not listed) with products, pay way, price, state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /** Creates an order at the stand-in as the order screen does; answers its number. */
    private static String order(String userId, String codes) throws Exception {
        // Codes are passed comma-terminated, for example "GG1001,GG1002,", just as the cart
        // screens build them; result.orderNumber is read from the reply.
        URL url = new URL(TestSupport.backend().baseUrl() + "v1/mall/payment/groupOrder/?userId=" + userId + "&productCode=" + codes);
        try (InputStream in = url.openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as a single token.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result").get("orderNumber").getAsString();
        }
    }

    /** Billing answers unpaid: only test code marks an order paid (and how). */
    private static void pay(String number, String payType) {
        // Edits the stored JsonObject in place, so every holder of that same object sees paid and
        // payType at once.
        JsonObject o = (JsonObject) TestSupport.backend().store().table("orders").get(number);
        o.addProperty("paid", true);
        o.addProperty("payType", payType);
    }

    private static MyOrderActivity open(String userId) {
        // Must run before the activity is built so that the screen loads this user's orders.
        SpManager.setLString("userId", userId);
        return Robolectric.buildActivity(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
    }

    @Test
    public void listsThePaidOrdersWithProductsPayWayPriceAndState() throws Exception {
        String course = order("u-orders", "GG1001,GG1002,");
        String aid = order("u-orders", "SP2001,");
        // The third order is left unpaid; the wait for exactly two rows is what checks that it is
        // not listed.
        order("u-orders", "GG1003,");
        pay(course, "2");
        pay(aid, "1");

        MyOrderActivity activity = open("u-orders");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The wait uses the adapter count rather than child views, because the RecyclerView has no
        // children until it is measured and laid out.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Under Robolectric no layout pass runs here on its own, so without this getChildCount
        // would be zero; the list is exactly 1080 wide and at most 4000 tall, which leaves room
        // for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each order row holds its own product RecyclerView, which needs a separate layout
            // pass or its product names would be missing from the text.
            RecyclerView products = DataBindingUtil.<OrderItemBinding>getBinding(list.getChildAt(i)).productList;
            products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            products.layout(0, 0, 1080, 2000);
            // Rows are separated by newlines; within a row each TextView's text is followed by a
            // space, which the patterns below rely on.
            shown.append(texts(list.getChildAt(i))).append('\n');
        }
        String text = shown.toString();
        // (?s) lets .* span the newlines between rows, and text is passed as the message so a
        // failure shows what was rendered; payType "2" is expected to show the Alipay label and
        // two products to total ¥298.00.
        assertTrue(text, text.matches("(?s).*订单号：" + course + " 已支付 内科学精讲班 .*外科学冲刺班 .*支付宝支付 ¥298.00 .*"));
        // The aid order paid with payType "1" is expected to show the WeChat label and ¥48.00,
        // with a state label that differs from the course order's.
        assertTrue(text, text.matches("(?s).*订单号：" + aid + " 运送中 内科学习题集 .*微信支付 ¥48.00 .*"));
    }

    /**
     * Walks the tree depth first: a TextView yields its text plus a space, a ViewGroup yields its
     * children's text in child order, and any other view yields an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }
}
