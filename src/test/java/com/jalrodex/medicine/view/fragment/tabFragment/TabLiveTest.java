/*
 * Hosts a TabLive fragment in a bare FragmentActivity and reaches its TabHotLive and
 * TabHotRecorded pages through the child fragment manager. It waits for three live rows, taps the
 * second, and expects LiveNoDetailActivity with that live's code. It then waits for two recording
 * rows, ticks the second, and checks the cart count, the buy button and the cart price. Checkout
 * must start SureOrderActivity with the recording code and RECORD type. Before the fragment is
 * built, the test blanks liveTeacherDetail of the seeded recording R4001 through reflection, and
 * the @After method restores the saved value.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.LiveItemBinding;
import com.jalrodex.medicine.binding.RecordedItemBinding;
import com.jalrodex.medicine.view.activity.LiveNoDetailActivity;
import com.jalrodex.medicine.view.activity.SureOrderActivity;
import com.jalrodex.medicine.view.fragment.livefragment.TabHotLive;
import com.jalrodex.medicine.view.fragment.livefragment.TabHotRecorded;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** Live tab: upcoming lives (open one), past lives (tick, cart total, check out). */
@RunWith(RobolectricTestRunner.class)
public class TabLiveTest {

    /**
     * Returns an empty list while the page or its view does not exist yet, so waitFor can poll
     * from before the pages are created.
     */
    private static <B extends ViewDataBinding> List<B> rows(Fragment page, Class<B> type) {
        List<B> rows = new ArrayList<>();
        if (page == null || page.getView() == null) return rows;
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no children; 1080 wide and at
        // most 3000 tall leaves room for these rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding b = DataBindingUtil.getBinding(list.getChildAt(i));
            // Only children whose binding is of the requested type are kept, in child order.
            if (type.isInstance(b)) rows.add(type.cast(b));
        }
        return rows;
    }

    /**
     * Returns the first child fragment of the given type, or null while the pager has not created
     * it.
     */
    private static <F extends Fragment> F page(TabLive tab, Class<F> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private JsonObject r4001;
    private JsonElement detail;

    /** The seeded recording R4001 of the backend stand-in (its mall data is package-private there). */
    private static JsonObject recordingR4001() throws ReflectiveOperationException {
        // Looks up the static no-argument seed method by class and method name and invokes it with
        // a null target.
        Method seed = Class.forName("backend.MallRoutes").getDeclaredMethod("seed");
        // Needed because seed is not public.
        seed.setAccessible(true);
        return ((JsonObject) seed.invoke(null)).getAsJsonArray("recordings").get(0).getAsJsonObject();
    }

    @After
    public void putBackTheRecording() {
        // Does nothing if the test stopped before r4001 was set; a null detail would be stored by
        // Gson as a JSON null.
        if (r4001 != null) r4001.add("liveTeacherDetail", detail);
    }

    @Test
    public void listsLivesAndRecordingsAndChecksOutTheRecordingCart() throws ReflectiveOperationException {
        TestSupport.backend();
        SpManager.setLString("userId", "u-tablive");
        SpManager.setLString("phone", "13800000012");
        // Global statics that stay set after the test ends.
        AppConfig.FindExamInfo.findExamId = "E1";
        AppConfig.SubjectInfo.subjectExamId = "S1";
        // one recording with an empty text field (put back after the test)
        r4001 = recordingR4001();
        detail = r4001.get("liveTeacherDetail");
        r4001.addProperty("liveTeacherDetail", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabLive tab = new TabLive();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();

        TestSupport.waitFor(() -> rows(page(tab, TabHotLive.class), LiveItemBinding.class).size() == 3);
        // Index 1 is the second row in the RecyclerView's child order.
        LiveItemBinding upcoming = rows(page(tab, TabHotLive.class), LiveItemBinding.class).get(1);
        assertEquals("呼吸系统直播课", upcoming.nameText.getText().toString());
        upcoming.getRoot().performClick();
        Intent[] next = new Intent[1];
        // The start may only follow an asynchronous reply, so this polls, and the array carries
        // the intent out of the lambda.
        TestSupport.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(LiveNoDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("L3002", next[0].getStringExtra("sequenceNBR"));

        TestSupport.waitFor(() -> rows(page(tab, TabHotRecorded.class), RecordedItemBinding.class).size() == 2);
        RecordedItemBinding paid = rows(page(tab, TabHotRecorded.class), RecordedItemBinding.class).get(1);
        // The second recording row is the priced one, at ¥9.90.
        assertEquals("¥9.90", paid.priceText.getText().toString());
        // nothing ticked: no buy button to tap
        assertFalse(root.findViewById(R.id.doSumitCart).isShown());
        paid.selectIcon.performClick();
        // Ticking updates the cart count asynchronously.
        TestSupport.waitFor(() -> "1".equals(((TextView) root.findViewById(R.id.cartNum)).getText().toString()));
        assertTrue(root.findViewById(R.id.doSumitCart).isShown());
        assertEquals("¥9.90", ((TextView) root.findViewById(R.id.cartPrice)).getText().toString());

        root.findViewById(R.id.doSumitCart).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), order.getComponent().getClassName());
        // Codes are comma-terminated, so one ticked recording gives "R4002,".
        assertEquals("R4002,", order.getStringExtra("productCode"));
        assertEquals("RECORD", order.getStringExtra("groupGoodsType"));
    }
}
