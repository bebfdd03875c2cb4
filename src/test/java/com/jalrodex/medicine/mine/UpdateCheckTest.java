package com.jalrodex.medicine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.view.activity.AboutUsActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.app.AppConfig;
import library.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSupport;

/** The update check compares the released version with the installed one (2.2.0) part by part. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static boolean newer(String released) throws Exception {
        Map<String, Object> releases = TestSupport.backend().store().table("releases");
        List<Object> kept = new ArrayList<>(releases.values());
        JsonObject release = new JsonObject();
        release.addProperty("appVersion", released);
        release.addProperty("appForce", 0);
        release.addProperty("updateTips", "版本 " + released);
        releases.clear();
        TestSupport.backend().store().append("releases", release);
        try {
            AppConfig.SearchState.lastKeyword = "";
            Robolectric.buildService(UpdateServer.class).create();
            TestSupport.waitFor(() -> ("版本 " + released).equals(AppConfig.SearchState.lastKeyword));
            // the release's address serves its package (an archive), not an error
            try (InputStream apk = new URL(AppConfig.SearchState.lastValue).openStream()) {
                assertEquals("PK", new String(apk.readNBytes(2), StandardCharsets.US_ASCII));
            }
            return AppConfig.SearchState.isChecked;
        } finally {
            releases.clear();
            for (Object r : kept) {
                TestSupport.backend().store().append("releases", r);
            }
        }
    }

    @Test
    public void comparesTheVersionPartByPart() throws Exception {
        // the update check runs over an open screen: the about page, which shows its title and text
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TestSupport.waitFor(() -> Screen.texts(about).contains("关于启明学堂"));
        assertFalse(newer("2.1.10"));
        assertFalse(newer("2.2.0"));
        assertTrue(newer("2.2.1"));
        assertTrue(newer("2.10.0"));
    }
}
