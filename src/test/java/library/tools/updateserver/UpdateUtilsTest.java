/*
 * Drives UpdateUtils' update dialog against a MockWebServer: a voluntary update offers a put-off
 * button and, once confirmed, downloads the APK with progress and then opens the package installer
 * through down(); a forced update hides that button and cannot be cancelled. The DownloadManager
 * callback records the downloaded object and the last reported total so the test can wait for the
 * download and check its size. A plain Application is configured, so the manifest's own
 * application class does not start.
 */
package library.tools.updateserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import library.tools.retrofithttp.httpTools.DownloadManager;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateUtilsTest {
    private MockWebServer server;
    /**
     * Set by onResponse; stays null until the download completes.
     */
    private Object downloaded;
    /**
     * Total passed in the most recent progress call.
     */
    private double lastTotal;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Errors are ignored here; a failed download leaves downloaded null.
     */
    private final DownloadManager.ResultCallback callback = new DownloadManager.ResultCallback() {
        @Override
        public void onError(Request request, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
            downloaded = response;
        }

        @Override
        public void onProgress(double total, double current) {
            lastTotal = total;
        }
    };

    @Test
    public void updateNowDownloadsTheApkAndDownOpensTheInstaller() throws Exception {
        // 20000 bytes whose values run 0 to 255 and repeat, since the cast wraps; the length is
        // what the checks compare.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UpdateUtils.showUpDataDialog(activity, server.url("/app/medicine.apk").toString(), false, "新增题库", callback);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("a voluntary update can be put off", dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Confirming starts the download; the main looper is run so the progress bar pBar is
        // showing before the assert.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UpdateUtils.pBar.isShowing());

        TestSupport.waitFor(() -> downloaded != null);
        assertEquals("/app/medicine.apk", server.takeRequest().getPath());
        assertTrue(downloaded instanceof File);
        assertTrue(Files.readAllBytes(((File) downloaded).toPath()).length == apk.length);
        // The last progress total equals the body length, 20000.
        assertEquals(apk.length, lastTotal, 0.1);

        // Called after the file exists; the started intent views the APK type with read permission
        // granted on its URI.
        UpdateUtils.down();
        Application app = RuntimeEnvironment.getApplication();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtils.showUpDataDialog(activity, server.url("/app/medicine.apk").toString(), true, "必须更新", callback);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button still exists but is not shown for a forced update.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
