package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.AboutUsActivity;
import com.jalrodex.medicine.view.activity.ChangePwdActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SetingActivity;

import java.util.List;

import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static SetingActivity open() {
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    @Test
    public void showsTheVersionClearsTheCacheAndOpensThePages() {
        Signed.in("13800000001");
        AppConfig.SearchState.isChecked = false;
        AppConfig.SearchState.lastKeyword = "修复已知问题";
        SetingActivity activity = open();
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("当前版本 2.2.0"));
        assertTrue(texts.contains(text(R.string.seting_newVersion)));
        assertTrue(texts.toString(), texts.contains("0.0M"));

        activity.findViewById(R.id.versionLayout).performClick();
        assertEquals(text(R.string.seting_newVersion), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.clearLayout).performClick();
        assertEquals(text(R.string.seting_clearSucssess), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.select_msg).performClick();
        assertEquals("关闭消息接收", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.changePwdText).performClick();
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logging out forgets the session but keeps the phone for the login screen. */
    @Test
    public void logsOutToTheLoginScreen() {
        Signed.in("13800000001");
        SetingActivity activity = open();
        activity.findViewById(R.id.tvExit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isVisitor", true));
        assertNull(SpManager.getLString("token"));
        assertEquals("13800000001", SpManager.getLString("phone"));
        assertTrue(activity.isFinishing());
    }
}
