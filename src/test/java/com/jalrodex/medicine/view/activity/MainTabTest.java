/*
 * Checks the main tabbed screen for a signed-in user, and each open stores a fresh backend token
 * for user 10001 before the screen is built. The five tab buttons must show their fragments in
 * order once the default exam id is fetched. The optional live view hides when the static switch
 * is off, and a second back press finishes the screen. The screen also reports its location to the
 * backend once, and reports nothing after it is destroyed.
 */
package com.jalrodex.medicine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.view.fragment.tabFragment.TabFind;
import com.jalrodex.medicine.view.fragment.tabFragment.TabLive;
import com.jalrodex.medicine.view.fragment.tabFragment.TabOwn;
import com.jalrodex.medicine.view.fragment.tabFragment.TabStudy;
import com.jalrodex.medicine.view.fragment.tabFragment.TabTK;

import library.app.AppConfig;
import library.tools.manager.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.TestSupport;

/** The main screen: its five tabs, the optional live tab, the default exam and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    private final Backend backend = TestSupport.backend();

    private MainActivityTab open() {
        // The token comes from the backend store's own login for user 10001, so the server accepts
        // it.
        SpManager.setLString("token", backend.store().login(backend.store().userById("10001")));
        SpManager.setLString("userId", "10001");
        return Robolectric.buildActivity(MainActivityTab.class).setup().get();
    }

    private static Fragment shown(MainActivityTab a) {
        // The fragment currently shown in the tab container.
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    @Test
    public void fiveTabsOpenInOrderAndTheDefaultExamIsFetched() {
        MainActivityTab a = open();
        TestSupport.waitFor(() -> "YX01".equals(SpManager.getSPString("findExamId")));
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tabGroup);
        Class<?>[] expected = {TabTK.class, TabStudy.class, TabLive.class, TabFind.class, TabOwn.class};
        for (int i = 0; i < 5; i++) {
            ((RadioButton) tabs.getChildAt(i)).performClick();
            // Each click gets a settle pass before the shown fragment is read.
            TestSupport.waitFor(() -> true);
            assertEquals(expected[i], shown(a).getClass());
        }
    }

    @Test
    public void liveTabFollowsTheSwitchAndBackTwiceExits() {
        // The static switch is off only while the screen is built, then turned back on.
        AppConfig.enableFlag = false;
        MainActivityTab a = open();
        assertEquals(View.GONE, a.findViewById(R.id.optionalView).getVisibility());
        AppConfig.enableFlag = true;

        // The first back press only shows a toast; the second, right after, finishes the screen.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportsWhereTheUserIsOnceLocated() {
        // The location is supplied through this system property, coordinates first and then place
        // names.
        System.setProperty("medicine.location", "34.2,108.9,中国,陕西省,西安市,雁塔区,科技路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.CAMERA);
        AppConfig.SubjectInfo.subjectExamId = "YX0101";
        // Rows are counted beforehand so that only reports from this test are checked.
        int before = backend.store().rows("userPoint").size();
        try {
            open();
            TestSupport.waitFor(() -> backend.store().rows("userPoint").size() > before);
            // A fix arriving after the screen is gone is dropped: no crash, no further report.
            int sent = backend.store().rows("userPoint").size();
            // With the main looper paused, a second screen is created and destroyed before any of
            // its posted work runs. A late location result therefore finds that screen gone.
            shadowOf(Looper.getMainLooper()).pause();
            Robolectric.buildActivity(MainActivityTab.class).create().destroy();
            TestSupport.waitFor(() -> true);
            assertEquals(sent, backend.store().rows("userPoint").size());
        } finally {
            // Cleared in finally so the property cannot leak into later tests, even when a check
            // fails.
            System.clearProperty("medicine.location");
        }
        // The row at index before is this test's first report. The coordinates are written with
        // ten decimals, 34.2 as 34.2000000000, beside the user id.
        String row = backend.store().rows("userPoint").get(before).toString();
        assertTrue(row, row.contains("34.2000000000") && row.contains("108.9000000000") && row.contains("10001"));
    }
}
