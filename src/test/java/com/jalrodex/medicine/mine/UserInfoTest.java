/*
 * Robolectric tests of the profile screens: showing and changing gender, editing the nickname and
 * its checks, and uploading an avatar from the gallery or the camera. Each test signs in the same
 * seeded user and keeps its Store.User object, which the backend updates in place. The tests poll
 * those fields and then check the copies kept in SpManager. The @After method puts nickname,
 * gender and avatar back, so every test starts from the same profile.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.UserAddrListActivity;
import com.jalrodex.medicine.view.activity.UserEditNameActivity;
import com.jalrodex.medicine.view.activity.UserInfoActivity;

import java.io.File;
import java.io.FileOutputStream;

import library.tools.manager.SpManager;

import org.junit.After;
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
public class UserInfoTest {
    /**
     * Set by open or by the test itself; restore dereferences it, so every test must assign it.
     */
    private Store.User user;

    @After
    public void restore() {
        user.nickName = "李明";
        user.gender = "男";
        user.avatar = "";
    }

    private UserInfoActivity open() {
        user = Signed.in("13800000001");
        // Gender is copied into SpManager's sex key before the activity is built, so the stored
        // value matches the user's at start.
        SpManager.setLString("sex", user.gender);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    @Test
    public void showsTheProfileAndSavesTheGender() {
        UserInfoActivity activity = open();
        assertTrue(Screen.texts(activity).containsAll(java.util.Arrays.asList("个人资料", "李明", "13800000001", "男")));

        activity.findViewById(R.id.sexLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // In this dialog the negative button picks 女, as the waits below show.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The change reaches the backend user first and the screen after, so each one is polled.
        TestSupport.waitFor(() -> "女".equals(user.gender));
        TestSupport.waitFor(() -> Screen.texts(activity).contains("女"));
        assertEquals("女", SpManager.getLString("sex"));

        activity.findViewById(R.id.addrText).performClick();
        assertEquals(UserAddrListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsTheNickname() {
        UserInfoActivity info = open();
        info.findViewById(R.id.nicknameLayout).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(UserEditNameActivity.class.getName(), next.getComponent().getClassName());
        UserEditNameActivity edit = Robolectric.buildActivity(UserEditNameActivity.class, next).setup().get();
        TestSupport.waitFor(() -> true);
        EditText name = edit.findViewById(R.id.nicknameEdit);
        assertEquals("李明", name.getText().toString());
        // The cursor sits at the end: 2 is the length of the two-character nickname.
        assertEquals(2, name.getSelectionEnd());

        // Input of spaces counts as empty and is rejected with username_empty, not with the
        // character check.
        name.setText("  ");
        edit.findViewById(R.id.base_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
        // A punctuation mark fails the name check, which gives username_verify.
        name.setText("李明!");
        edit.findViewById(R.id.base_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.username_verify), ShadowToast.getTextOfLatestToast());

        name.setText("小明同学");
        edit.findViewById(R.id.base_right).performClick();
        // The editor finishes once the name is saved; after that, both the backend user and the
        // stored nickname hold the new name.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("小明同学", user.nickName);
        assertEquals("小明同学", SpManager.getLString("nickname"));
    }

    /** Without a stored nickname the phone is shown; the cursor follows the stored nickname's length (0). */
    @Test
    public void withoutANicknameShowsThePhone() {
        user = Signed.in("13800000001");
        SpManager.setLString("nickname", null);
        UserEditNameActivity edit = Robolectric.buildActivity(UserEditNameActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.nicknameEdit);
        assertEquals("13800000001", name.getText().toString());
        assertEquals(0, name.getSelectionEnd());
    }

    /** A picture from the gallery is uploaded with a token and becomes the avatar. */
    @Test
    public void uploadsTheAvatarFromTheGallery() throws Exception {
        UserInfoActivity activity = open();
        activity.findViewById(R.id.headLayout).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.popPhoto).performClick();
        // The result-request record keeps the request code that receiveResult needs to route the
        // picked file back to the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // Seven bytes are written, so the uploaded size can be matched exactly below.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The avatar becomes a URL under the backend's media/upload/ path; its last segment is the
        // key of the stored bytes in the uploads table.
        TestSupport.waitFor(() -> user.avatar.startsWith(TestSupport.backend().baseUrl() + "media/upload/"));
        String key = user.avatar.substring(user.avatar.lastIndexOf('/') + 1);
        assertEquals(7, ((byte[]) TestSupport.backend().store().table("uploads").get(key)).length);
        // The stored headimgurl is updated after the backend user, so it is polled separately.
        TestSupport.waitFor(() -> user.avatar.equals(SpManager.getLString("headimgurl")));
    }

    /** A photo from the camera is written where the app asked and uploaded from there. */
    @Test
    public void uploadsTheAvatarFromTheCamera() throws Exception {
        // The photo is written to external storage below, so that storage is marked as mounted
        // first.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileProvider keeps the storage roots of the first test that used it; this test's storage differs
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        UserInfoActivity activity = open();
        activity.findViewById(R.id.headLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The photo is written to icon/photo.jpg under external storage; the result below carries
        // no data, so the upload can only come from this file.
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "icon/photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4, 5});
        out.close();
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);

        TestSupport.waitFor(() -> user.avatar.startsWith(TestSupport.backend().baseUrl() + "media/upload/"));
        String key = user.avatar.substring(user.avatar.lastIndexOf('/') + 1);
        assertEquals(5, ((byte[]) TestSupport.backend().store().table("uploads").get(key)).length);
    }
}
