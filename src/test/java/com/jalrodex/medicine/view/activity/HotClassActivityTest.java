/*
 * Drives the course screen against the test backend. Each test stores a user id, opens the screen
 * with one course's extras, then waits until the section list holds three rows and the player has
 * a url. A trial user gets the first section's url with an auth=0 query and a toast on a locked
 * row. A user with a paid order for the course can play the third section. A download started from
 * a row's label ends with the done text on that row. The detail fields and the buy button are
 * checked against the server's data.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.VideoSectionHolder;

import cn.jzvd.JzVideoPlayer;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** Course detail: the sections (trial ones play, bought ones too, the rest stay locked, a download shows on its row), the description, buy. */
@RunWith(RobolectricTestRunner.class)
public class HotClassActivityTest {

    /**
     * The user id is stored before the screen is built, so an order row a test seeds for that id
     * applies from the start.
     */
    private static HotClassActivity open(String userId) {
        TestSupport.backend();
        SpManager.setLString("userId", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotClassActivity.class)
                .putExtra("teacherName", "张明#李华").putExtra("productName", "内科学精讲班").putExtra("productCode", "GG1001")
                .putExtra("sourceDataBase", "mall").putExtra("payStatus", 1).putExtra("groupGoodsType", "COURSE")
                .putExtra("originalPrice", "299.00").putExtra("from", "TabHotClassVModel");
        return Robolectric.buildActivity(HotClassActivity.class, intent).setup().get();
    }

    /**
     * getView with a null convertView builds a fresh row bound to item i, and the click goes to
     * whatever handler that row view carries. The always-true waitFor gives whatever waitFor does
     * before checking a chance to run, before the caller asserts.
     */
    private static void tapRow(ListView list, int i) {
        list.getAdapter().getView(i, null, list).performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void trialSectionPlaysLockedOnesRefuseAndTheDetailShows() {
        HotClassActivity activity = open("u-course");
        JzVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        ListView list = activity.findViewById(R.id.videoList);
        String base = TestSupport.backend().baseUrl() + "media/";
        // Three sections come from the server, and the first, a trial section, is loaded into the
        // player.
        TestSupport.waitFor(() -> list.getCount() == 3 && player.url != null);
        assertEquals(base + "gg1001-s1.mp4?auth=0", player.url);

        // Row 2 is the third section, which is locked: it must toast the unpaid notice and leave
        // the player on the first section.
        tapRow(list, 2);
        assertEquals(activity.getString(R.string.unPayNotice), ShadowToast.getTextOfLatestToast());
        assertEquals(base + "gg1001-s1.mp4?auth=0", player.url);

        TextView name = activity.findViewById(R.id.tvName);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("内科学精讲班", name.getText().toString());
        // The '#' between the two teacher names in the extra is shown as a space.
        assertEquals("张明 李华", ((TextView) activity.findViewById(R.id.tvTeacher)).getText().toString());
        // The extra carries 299.00, so the 199.00 shown here cannot come from that extra.
        assertEquals("¥199.00", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());

        // The buy button passes the course code and goods type on to the order screen.
        activity.findViewById(R.id.nowGet).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("GG1001", next.getStringExtra("productCode"));
        assertEquals("COURSE", next.getStringExtra("groupGoodsType"));
    }

    @Test
    public void aBoughtCoursePlaysEverySection() {
        // A paid order row listing GG1001 for u-bought is put straight into the backend store, so
        // the screen sees the course as bought.
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", "T-bought-1");
        order.addProperty("userId", "u-bought");
        order.addProperty("paid", true);
        JsonArray codes = new JsonArray();
        codes.add("GG1001");
        order.add("codes", codes);
        TestSupport.backend().store().table("orders").put("T-bought-1", order);

        HotClassActivity activity = open("u-bought");
        JzVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        ListView list = activity.findViewById(R.id.videoList);
        TestSupport.waitFor(() -> list.getCount() == 3 && player.url != null);
        tapRow(list, 2);
        // For a bought course the third section plays, and its url has no auth query.
        assertEquals(TestSupport.backend().baseUrl() + "media/gg1001-s3.mp4", player.url);
    }

    /**
     * Reads the data binding of a freshly built row, so each call reflects the adapter's current
     * data for that item rather than an earlier view.
     */
    private static VideoSectionHolder row(ListView list, int i) {
        return DataBindingUtil.getBinding(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void aFinishedDownloadShowsDoneOnItsRowAtOnce() {
        SpManager.setLString("phone", "13800000009");
        HotClassActivity activity = open("u-down");
        JzVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        ListView list = activity.findViewById(R.id.videoList);
        TestSupport.waitFor(() -> list.getCount() == 3 && player.url != null);

        // not on Wi-Fi: confirm first
        row(list, 0).downloadText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = activity.getString(R.string.downFinish);
        // A fresh row is built on every poll, so the done text has to be in the item's data, not
        // only on the label that was clicked.
        TestSupport.waitFor(() -> done.equals(row(list, 0).downloadText.getText().toString()));
    }
}
