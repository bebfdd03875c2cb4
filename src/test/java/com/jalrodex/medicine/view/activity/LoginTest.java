/*
 * Checks start-up routing and the login screen against the test backend. The splash sends a user
 * with no token to login and a user with a token to the main tabs, including when a start image
 * makes it ask for permissions that are then refused. The login screen validates its inputs one at
 * a time and shows a toast for each failed check. Three sign-ins are run end to end: by password,
 * by a code sent over SMS, and as a tourist. Each lands on the main tabs and leaves the user's
 * data in SpManager.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.medicine.R;

import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.TestSupport;

/** Start-up and sign-in: the route of the splash, the login checks and the three ways to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit builds a new test instance for each test method, so the backend handle is fetched once
     * per test.
     */
    private final Backend backend = TestSupport.backend();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    private static void toastIs(Activity a, int text) {
        assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashRoutesOnTheLoginState() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // idleFor moves the main looper's clock on by 3 seconds and runs whatever falls due, which
        // lets the splash's delayed routing happen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextScreen(splash).getComponent().getClassName());

        // A stored token, here just "t", sends the splash to the main tabs.
        SpManager.setLString("token", "t");
        splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(splash).getComponent().getClassName());

        // a downloaded start image first asks for the permissions; refused, the splash still routes on
        SpManager.setAppString("isVideo", "p");
        StartActivity asking = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Request code 1 is answered with both permissions denied. The token set earlier is still
        // stored, so the route is the main tabs.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(asking).getComponent().getClassName());
    }

    @Test
    public void loginChecksShowTheirHints() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = a.findViewById(R.id.loginButton);
        // Each click stops at the first check that fails, so the inputs are corrected one step at
        // a time. The steps are an empty phone, a five-digit phone, a valid phone with no
        // password, then a three-character password.
        type(a, R.id.phoneInput, "");
        login.performClick();
        toastIs(a, R.string.login_hint_phone_empty);
        type(a, R.id.phoneInput, "12345");
        login.performClick();
        toastIs(a, R.string.login_hint_phone_erro);
        type(a, R.id.phoneInput, "13800000001");
        login.performClick();
        toastIs(a, R.string.login_hint_passwd_empty);
        type(a, R.id.passwordInput, "abc");
        login.performClick();
        toastIs(a, R.string.login_hint_passwd_error);
    }

    @Test
    public void passwordLoginIsRefusedWhenWrongAndOpensTheMainScreenWhenRight() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneInput, "13800000001");
        type(a, R.id.passwordInput, "abc99999");
        a.findViewById(R.id.loginButton).performClick();
        // The wrong password is refused by the server after the request, so its toast is waited
        // for.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.passwordInput, "abc12345");
        a.findViewById(R.id.loginButton).performClick();
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(a).getComponent().getClassName());
        // The signed-in user's id and the default exam id are both saved locally.
        assertEquals("10001", SpManager.getLString("userId"));
        assertEquals("YX01", SpManager.getSPString("findExamId"));
        assertTrue(SpManager.isLogin());
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View codeTab = a.findViewById(R.id.login_phone_select);
        TestSupport.waitFor(() -> codeTab.getVisibility() == View.VISIBLE);
        // The code tab is clicked only after it has become visible.
        codeTab.performClick();
        type(a, R.id.phoneInput, "13800000002");
        a.findViewById(R.id.sendCodeText).performClick();
        // The code is read from the backend store, where the server records it, and typed into the
        // password field, which holds the code on this tab.
        TestSupport.waitFor(() -> backend.store().smsCode("13800000002") != null);
        type(a, R.id.passwordInput, backend.store().smsCode("13800000002"));
        a.findViewById(R.id.loginButton).performClick();
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(a).getComponent().getClassName());
        assertEquals("10002", SpManager.getLString("userId"));
    }

    @Test
    public void touristLoginStoresTheTouristIdAsPhone() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.visitorHiddenView).performClick();
        assertEquals(MainActivityTab.class.getName(), TestSupport.nextScreen(a).getComponent().getClassName());
        // The tourist id stored as the phone starts with U.
        assertTrue(SpManager.getLString("phone").startsWith("U"));
        assertNotNull(SpManager.getLString("token"));

        // The login page the tourist opens again (as the mine tab opens it) does not offer the tourist id as a phone.
        Activity again = Robolectric.buildActivity(LoginActivity.class, new Intent(a, LoginActivity.class).putExtra("isToMain", true)).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.phoneInput)).getText().toString());
    }
}
