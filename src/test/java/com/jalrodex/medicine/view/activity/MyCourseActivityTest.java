/*
 * Seeds one paid order for user u-my directly in the test backend's orders table and opens the
 * course list screen. It then waits until a MyHasClassItemBinding row is bound and checks that
 * row's text and that the empty placeholder is hidden. Finally it taps the row and expects
 * HotClassActivity to start with the product code, the order number and a from tag. The order JSON
 * and the userId preference are both set before the activity is built, so the data is in place
 * when setup runs.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.MyHasClassItemBinding;

import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

/** My courses: the bought courses; a tap opens the course with its order. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    @Test
    public void listsTheBoughtCourseAndOpensIt() {
        // Only orderType and productCode are seeded for the item; the product name and teacher
        // asserted below do not appear anywhere in this JSON.
        JsonObject it = new JsonObject();
        it.addProperty("orderType", "GROUP");
        it.addProperty("productCode", "GG1002");
        JsonArray items = new JsonArray();
        items.add(it);
        JsonArray codes = new JsonArray();
        codes.add("GG1002");
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", "T-my-1");
        order.addProperty("userId", "u-my");
        order.addProperty("paid", true);
        order.add("codes", codes);
        order.add("orderIntroduce", items);
        // The table key equals orderNumber, and the same value comes back later as the orderNo
        // extra.
        TestSupport.backend().store().table("orders").put("T-my-1", order);
        // Set to the same id the seeded order carries in its userId field.
        SpManager.setLString("userId", "u-my");

        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the binding it finds.
        MyHasClassItemBinding[] row = new MyHasClassItemBinding[1];
        // Rows are bound asynchronously, so this polls until some child carries a
        // MyHasClassItemBinding; if several do, the last one in child order wins.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ViewDataBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
                if (b instanceof MyHasClassItemBinding) row[0] = (MyHasClassItemBinding) b;
            }
            return row[0] != null;
        });
        assertEquals("外科学冲刺班", row[0].tvProductName.getText().toString());
        assertEquals("王强", row[0].tvTeacherFirst.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyContainer).getVisibility());

        // The click on the row's root view starts the next screen; if nothing were started,
        // getNextStartedActivity would return null and next.getComponent() would throw.
        row[0].getRoot().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GG1002", next.getStringExtra("productCode"));
        assertEquals("T-my-1", next.getStringExtra("orderNo"));
        assertEquals("MyCourseTestVModel", next.getStringExtra("from"));
    }
}
