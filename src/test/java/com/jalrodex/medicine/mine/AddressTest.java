/*
 * Exercises the address list and the add and edit screen against the backend from
 * TestSupport.backend(), whose "addresses" table the tests read and write directly as maps keyed
 * by each row's sequence number. A test signs a user in through Signed.in and seeds rows with
 * given before opening a screen. It then drives the screens by clicks and polls the table or the
 * screen's texts until the asynchronous request shows its effect. Field checks must stop on the
 * first failing field and leave the table's row count unchanged. Two tests remove the rows they
 * seeded at their end.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.UserAddrAddEditActivity;
import com.jalrodex.medicine.view.activity.UserAddrListActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Looks the row up afresh on each call, so a waitFor condition built on it reads the table
     * again at every poll.
     */
    private static Map<?, ?> row(String key) {
        return (Map<?, ?>) TestSupport.backend().store().table("addresses").get(key);
    }

    /** An address as the stand-in keeps it, added for the user before the screen opens. */
    private static String given(Store.User user, String name, String isDefault) {
        // The keys, including the spellings "recieverName" and "recieverPhone", are the ones the
        // screens show and the tests compare, so they must match exactly; every seeded row shares
        // the same phone, province, city, region and detail.
        Map<String, Object> a = new HashMap<>();
        a.put("userId", user.id);
        a.put("recieverName", name);
        a.put("recieverPhone", "13900000000");
        a.put("province", "陕西省");
        a.put("city", "西安市");
        a.put("region", "雁塔区");
        a.put("addrDetail", "科技路1号");
        a.put("isDefault", isDefault);
        a.put("recStatus", "ACTIVE");
        // append chooses the key; it is written back as "sequenceNbr" so the row carries its own
        // key, which the list later passes to the editor as "addrId".
        String key = TestSupport.backend().store().append("addresses", a);
        a.put("sequenceNbr", key);
        return key;
    }

    private static void fill(Activity activity, String name, String phone, String detail) {
        ((EditText) activity.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.detailEdit)).setText(detail);
    }

    @Test
    public void addsAnAddressWithTheRegionPicker() {
        Store.User user = Signed.in("13800000001");
        UserAddrListActivity list = Robolectric.buildActivity(UserAddrListActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        list.findViewById(R.id.base_right).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(UserAddrAddEditActivity.class.getName(), add.getComponent().getClassName());
        // The add button sends an empty "addrId", and with it the editor is expected to show the
        // add title checked below.
        assertEquals("", add.getStringExtra("addrId"));

        UserAddrAddEditActivity edit = Robolectric.buildActivity(UserAddrAddEditActivity.class, add).setup().get();
        TestSupport.waitFor(() -> true);
        assertTrue(Screen.texts(edit).contains("新增收货地址"));
        fill(edit, "张三", "13912345678", "长安路99号");
        edit.findViewById(R.id.regionText).performClick();
        // The region field opens a PopupWindow, and the application shadow returns the most
        // recently created one.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        // a new province starts at its first city and district
        ListView provinces = picker.getContentView().findViewById(R.id.addrProvince);
        for (int i = 0; i < provinces.getCount(); i++) {
            // A click by position with a null view is enough for the list's item listener; the
            // loop visits every row but clicks only the one equal to "广东省".
            if ("广东省".equals(provinces.getItemAtPosition(i))) provinces.performItemClick(null, i, i);
        }
        picker.getContentView().findViewById(R.id.addrSave).performClick();
        String region = ((TextView) edit.findViewById(R.id.regionText)).getText().toString();
        // The region text joins province, city and district with no separator, which is why the
        // saved row's three fields are concatenated below for the comparison.
        assertEquals("广东省广州市越秀区", region);
        edit.findViewById(R.id.base_right).performClick();

        // Saving is asynchronous, so the test waits for the editor to finish before scanning the
        // table.
        TestSupport.waitFor(edit::isFinishing);
        Map<?, ?> saved = null;
        // The new row's key is not known to the test, so it is found by user id and detail; if
        // several match, the last in table order is kept, and if none does, saved stays null and
        // the next line throws.
        for (Object r : TestSupport.backend().store().rows("addresses")) {
            Map<?, ?> a = (Map<?, ?>) r;
            if (user.id.equals(a.get("userId")) && "长安路99号".equals(a.get("addrDetail"))) {
                saved = a;
            }
        }
        assertEquals("张三", saved.get("recieverName"));
        assertEquals(region, "" + saved.get("province") + saved.get("city") + saved.get("region"));
        // The editor also returns the saved address to its caller as RESULT_OK with the fields as
        // extras.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("长安路99号", shadowOf(edit).getResultIntent().getStringExtra("addrDetail"));
        assertEquals("13912345678", shadowOf(edit).getResultIntent().getStringExtra("recieverPhone"));
    }

    /** The checks in their order; nothing is sent while one fails. */
    @Test
    public void checksTheFields() {
        Signed.in("13800000001");
        // Row count before any submit, compared at the end to show that no failing check wrote a
        // row.
        int before = TestSupport.backend().store().rows("addresses").size();
        UserAddrAddEditActivity edit = Robolectric.buildActivity(UserAddrAddEditActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        // Each case is name, phone, detail and the name of the string resource expected as toast;
        // each case repairs the field the one before failed on, so the list follows the order the
        // checks run in. The fourth case has a detail yet expects user_addr_addr_empty, because no
        // region has been picked.
        String[][] cases = {
                {"", "13912345678", "x", "user_addr_name_empty"},
                {"张三", "", "x", "user_addr_phone_empty"},
                {"张三", "1391234", "x", "login_hint_phone_erro"},
                {"张三", "13912345678", "x", "user_addr_addr_empty"}};
        for (String[] c : cases) {
            fill(edit, c[0], c[1], c[2]);
            edit.findViewById(R.id.base_right).performClick();
            // Resolves the resource by name at run time so the table can hold names instead of
            // generated ids.
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(c[3], "string", "com.jalrodex.medicine");
            assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
        }
        fill(edit, "张三", "13912345678", "");
        edit.findViewById(R.id.regionText).performClick();
        // Saving the picker as it opens fills the region, leaving the empty detail as the only
        // fault, which gives user_addr_addrs_empty.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.addrSave).performClick();
        edit.findViewById(R.id.base_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_addr_addrs_empty), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        assertEquals(before, TestSupport.backend().store().rows("addresses").size());
    }

    @Test
    public void editsMakesDefaultAndDeletes() {
        Store.User user = Signed.in("13800000002");
        // The first row starts as the default; the test expects the flag to move to the second.
        String first = given(user, "王芳", "Y");
        String second = given(user, "李雷", "N");
        UserAddrListActivity list = Robolectric.buildActivity(UserAddrListActivity.class).setup().get();
        // Rows are matched as name, two spaces and phone, the way the list writes them.
        TestSupport.waitFor(() -> Screen.texts(list).contains("李雷  13900000000"));
        // Child 0 of this RecyclerView is not an address row: child 1 holds the first seeded
        // address and child 2 the second, as the "addrId" check below confirms.
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        // the second row becomes the default one
        rows.getChildAt(2).findViewById(R.id.defaultButton).performClick();
        // Making the second row default must also switch the old default's flag to "N".
        TestSupport.waitFor(() -> "Y".equals(row(second).get("isDefault")));
        assertEquals("N", row(first).get("isDefault"));

        // edit the first row
        rows.getChildAt(1).findViewById(R.id.editButton).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit button passes the row's key as "addrId", and the editor loads that row into its
        // fields.
        assertEquals(first, edit.getStringExtra("addrId"));
        UserAddrAddEditActivity editor = Robolectric.buildActivity(UserAddrAddEditActivity.class, edit).setup().get();
        TestSupport.waitFor(() -> "王芳".equals(((TextView) editor.findViewById(R.id.nameEdit)).getText().toString()));
        // The region field is rebuilt from the stored province, city and region joined together.
        assertEquals("陕西省西安市雁塔区", ((TextView) editor.findViewById(R.id.regionText)).getText().toString());
        ((EditText) editor.findViewById(R.id.detailEdit)).setText("科技路2号");
        editor.findViewById(R.id.base_right).performClick();
        TestSupport.waitFor(() -> "科技路2号".equals(row(first).get("addrDetail")));

        // delete the first row after the confirmation
        Screen.texts(list);
        rows.getChildAt(1).findViewById(R.id.deleteButton).performClick();
        // Delete first asks for confirmation; the positive button of that AlertDialog confirms it.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting marks the row "INACTIVE" instead of removing it from the table, and the list
        // then stops showing it.
        TestSupport.waitFor(() -> "INACTIVE".equals(row(first).get("recStatus")));
        TestSupport.waitFor(() -> !Screen.texts(list).contains("王芳  13900000000"));
        assertTrue(Screen.texts(list).contains("李雷  13900000000"));
        // The second row is removed from the table here; the first stays behind as an inactive
        // row.
        TestSupport.backend().store().table("addresses").remove(second);
    }

    /** Opened from the order, a tapped address is the result. */
    @Test
    public void picksAnAddressForTheOrder() {
        Store.User user = Signed.in("13800000002");
        String key = given(user, "韩梅梅", "Y");
        // The "from" value "SureOrderVModel" opens the list for picking: the edit controls are not
        // shown and a tap on a row returns that address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddrListActivity.class).putExtra("from", "SureOrderVModel");
        UserAddrListActivity list = Robolectric.buildActivity(UserAddrListActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> Screen.texts(list).contains("韩梅梅  13900000000"));
        assertFalse(Screen.texts(list).contains(RuntimeEnvironment.getApplication().getString(R.string.user_addr_edit)));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Tapping the row itself, not one of its buttons, finishes the list with the address in
        // the result extras.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals("科技路1号", shadowOf(list).getResultIntent().getStringExtra("addrDetail"));
        assertEquals("韩梅梅", shadowOf(list).getResultIntent().getStringExtra("recieverName"));
        TestSupport.backend().store().table("addresses").remove(key);
    }
}
