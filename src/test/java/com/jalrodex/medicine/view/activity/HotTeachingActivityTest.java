/*
 * Opens the teaching-aid screen with a product code, name and price, then checks what it shows and
 * what its buy button does. The price is read from the screen's own view by walking the view tree
 * without entering any pager, because a page inside the pager reuses that id. An aid in stock
 * starts the order screen with order type 1 and the SUPP goods type. The out-of-stock aid only
 * raises a toast.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalrodex.medicine.R;

import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** Teaching aid: its detail and price; buying it (a delivery order), refused when out of stock. */
@RunWith(RobolectricTestRunner.class)
public class HotTeachingActivityTest {

    private static HotTeachingActivity open(String code, String name, String price) {
        TestSupport.backend();
        SpManager.setLString("userId", "u-aid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotTeachingActivity.class)
                .putExtra("teacherName", "张明#李华").putExtra("productName", name).putExtra("productCode", code)
                .putExtra("sourceDataBase", "mall").putExtra("originalPrice", price);
        return Robolectric.buildActivity(HotTeachingActivity.class, intent).setup().get();
    }

    /** The screen's own view of that id: the detail page in the pager has one too. */
    private static View outsidePages(View v, int id) {
        // Depth-first search: a match on this view wins, otherwise the children are tried in order
        // and the first match is returned. A ViewPager's subtree is never entered, and null means
        // there is no match outside one.
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = outsidePages(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(HotTeachingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAidAndBuysItForDelivery() {
        HotTeachingActivity activity = open("SP2001", "内科学习题集", "48.00");
        // Plain findViewById could land on the pager page's tvPrice, so the search starts at the
        // content root with outsidePages.
        assertEquals("¥48.00", ((TextView) outsidePages(activity.findViewById(android.R.id.content), R.id.tvPrice)).getText().toString());
        // The selected line fills in only once the detail has loaded, so the test waits for it
        // before reading it or the teacher.
        TestSupport.waitFor(() -> text(activity, R.id.tvSelected).length() > 0);
        assertEquals("已选课程:  习题集", text(activity, R.id.tvSelected));
        assertEquals("张明 李华", text(activity, R.id.tvTeacher));

        activity.findViewById(R.id.nowGet).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SP2001", next.getStringExtra("productCode"));
        // getIntExtra falls back to 0, so reading 1 proves the order type was actually put on the
        // intent.
        assertEquals(1, next.getIntExtra("SureOrderType", 0));
        assertEquals("SUPP", next.getStringExtra("groupGoodsType"));
    }

    @Test
    public void anAidOutOfStockIsNotOrdered() {
        HotTeachingActivity activity = open("SP2002", "外科学笔记", "36.00");
        TestSupport.waitFor(() -> text(activity, R.id.tvSelected).length() > 0);
        activity.findViewById(R.id.nowGet).performClick();
        // The stock check happens on the click: there is a toast, and no screen is started.
        assertEquals("该商品已经没有库存了", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
