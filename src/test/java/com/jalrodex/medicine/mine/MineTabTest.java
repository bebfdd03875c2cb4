/*
 * Robolectric tests of TabOwn, the profile tab, hosted on its own in a bare FragmentActivity. One
 * test signs in a regular user, waits for the stored profile fields to show, then taps three rows
 * and checks which activity each one starts. The other test sets the tourist flag and checks three
 * things: the hidden credit block, the toast, and the delayed jump to the login screen. No started
 * activity is ever launched; the shadow only records the intents, and the test reads them back in
 * click order.
 */
package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.MsgListActivity;
import com.jalrodex.medicine.view.activity.SetingActivity;
import com.jalrodex.medicine.view.activity.UserInfoActivity;
import com.jalrodex.medicine.view.fragment.tabFragment.TabOwn;

import java.time.Duration;
import java.util.Arrays;

import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist as soon as host
        // returns; android.R.id.content is the activity's root content frame.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabOwn()).commitNow();
        return activity;
    }

    @Test
    public void showsTheUserAndOpensEachRow() {
        Signed.in("13800000001");
        FragmentActivity tab = host();
        // The profile fills in asynchronously, so the nickname is awaited before any text is
        // checked.
        TestSupport.waitFor(() -> Screen.texts(tab).contains("李明"));
        assertTrue(Screen.texts(tab).containsAll(Arrays.asList("李明", "13800000001", "示例机构")));

        tab.findViewById(R.id.myMessage).performClick();
        // getNextStartedActivity removes the intent it returns, so each check reads only the
        // intent of the click just made.
        assertEquals(MsgListActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.mysetting).performClick();
        assertEquals(SetingActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.headerLayout).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tourist sees no credit block; the profile asks to log in, then opens the login screen. */
    @Test
    public void aTouristIsAskedToLogIn() {
        Signed.in("13800000001");
        // The flag is set after Signed.in and before host, so the fragment already sees a tourist
        // when it builds its views.
        SpManager.setLString("touristUser", "true");
        FragmentActivity tab = host();
        TestSupport.waitFor(() -> true);
        assertEquals(View.GONE, tab.findViewById(R.id.registeredUserView).getVisibility());
        tab.findViewById(R.id.headerLayout).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.touristUserInfo), ShadowToast.getTextOfLatestToast());
        // The login screen starts after a delay; advancing the main looper's clock by two seconds
        // runs that delayed start, and only then is it recorded as the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }
}
