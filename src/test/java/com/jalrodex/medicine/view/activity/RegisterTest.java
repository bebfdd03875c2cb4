/*
 * Drives the register and password reset flows screen by screen. Step one types a phone number,
 * requests a code, reads the code the backend stored for that phone and moves on; step two is
 * built from the intent that step one started. The tests check the password mismatch toast and
 * that a good submit opens MainActivityTab with the password stored and the user id or token
 * saved. They also check that an unknown agency tag still reaches the main screen with an error
 * toast, and that the agreement WebView loads a bundled asset file. Each test uses its own phone
 * number.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalrodex.medicine.R;

import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.TestSupport;

/** Register, reset the password, and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Every test reads sms codes and users from this backend's store().
     */
    private final Backend backend = TestSupport.backend();

    /**
     * Replaces the field's text; a view id that is not an EditText throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /** Step 1 of register or reset: phone, the server's code, next. */
    private Intent phoneAndCode(Activity a, String phone, int codeField) {
        type(a, R.id.phoneInput, phone);
        // The tap makes the app ask for a code, which the backend then keeps per phone number.
        a.findViewById(R.id.tvSendCode).performClick();
        // The request is asynchronous, so this polls until a code exists before typing it.
        TestSupport.waitFor(() -> backend.store().smsCode(phone) != null);
        // The code field id differs by screen: etCode on register and codeInput on reset.
        type(a, codeField, backend.store().smsCode(phone));
        a.findViewById(R.id.nextButton).performClick();
        // Returns the intent step one started; the caller launches step two with it.
        return TestSupport.nextScreen(a);
    }

    @Test
    public void registerChecksTheCodeThenSetsThePasswordAndLogsIn() {
        Activity step1 = Robolectric.buildActivity(RegistActivity.class).setup().get();
        Intent toStep2 = phoneAndCode(step1, "13900000009", R.id.etCode);
        assertEquals(SetPassWdActivity.class.getName(), toStep2.getComponent().getClassName());

        Activity step2 = Robolectric.buildActivity(SetPassWdActivity.class, toStep2).setup().get();
        type(step2, R.id.etPassword, "abc12345");
        // The confirm text differs from the password in its last digits, so submit must show the
        // mismatch toast and stay on this screen.
        type(step2, R.id.etPasswordConfirm, "abc12399");
        step2.findViewById(R.id.submitButton).performClick();
        assertEquals(step2.getString(R.string.login_hint_passwd_reerror), ShadowToast.getTextOfLatestToast());
        // The same screen is submitted again once the confirm field matches.
        type(step2, R.id.etPasswordConfirm, "abc12345");
        step2.findViewById(R.id.submitButton).performClick();
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(step2).getComponent().getClassName());
        // The password is stored exactly as typed, so it compares equal to the input.
        assertEquals("abc12345", backend.store().userByPhone("13900000009").password);
        // A successful register writes the new user's id to the userId preference.
        assertEquals(backend.store().userByPhone("13900000009").id, SpManager.getLString("userId"));
    }

    @Test
    public void registerOpensTheMainScreenWhenTheDefaultExamIsRefused() {
        Activity step1 = Robolectric.buildActivity(RegistActivity.class).setup().get();
        Activity step2 = Robolectric.buildActivity(SetPassWdActivity.class, phoneAndCode(step1, "13900000010", R.id.etCode)).setup().get();
        type(step2, R.id.etPassword, "abc12345");
        type(step2, R.id.etPasswordConfirm, "abc12345");
        // appTag is a global static; it is saved so that finally can restore it, otherwise later
        // tests would run with the unknown tag.
        String tag = AppConfig.appTag;
        // an agency the server does not know: /v1/agency/appTree/ is refused
        AppConfig.appTag = "0000000000";
        try {
            step2.findViewById(R.id.submitButton).performClick();
            assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(step2).getComponent().getClassName());
        } finally {
            AppConfig.appTag = tag;
        }
        // The toast carries the refused tag; it was shown before appTag was restored, so it is
        // read afterwards.
        assertEquals("机构不存在: 0000000000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetSetsTheNewPasswordAndLogsInWithIt() {
        // Reset needs an existing account, so one is created first with an old password.
        backend.store().addUser("13900000011", "old12345");
        Activity step1 = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        Intent toStep2 = phoneAndCode(step1, "13900000011", R.id.codeInput);
        assertEquals(ForgotSubmitActivity.class.getName(), toStep2.getComponent().getClassName());

        Activity step2 = Robolectric.buildActivity(ForgotSubmitActivity.class, toStep2).setup().get();
        type(step2, R.id.newPasswordInput, "new12345");
        type(step2, R.id.confirmPasswordInput, "new12345");
        step2.findViewById(R.id.submitButton).performClick();
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(step2).getComponent().getClassName());
        assertEquals("new12345", backend.store().userByPhone("13900000011").password);
        // Only a non-null token is required; its value is not compared.
        assertNotNull(SpManager.getLString("token"));
    }

    @Test
    public void agreementPageLoadsTheBundledText() {
        Activity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.content);
        // The page is loaded from the app's bundled assets, and the last URL the shadow WebView
        // saw must be that file.
        assertEquals("file:///android_asset/html/agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
