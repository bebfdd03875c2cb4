/*
 * Checks that the Robolectric application is the manifest's AppContext and that its start-up
 * installed the crash mail handler, opened an empty video table and set the server URLs.
 */
package library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import library.tools.erroremail.CrashMailHandler;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    /** The manifest's Application runs its own onCreate: crash handler, greenDAO, server set. */
    @Test
    public void startsWithItsOwnOnCreate() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();

        assertSame(CrashMailHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(app.getDaoSession().getVedioModelDao().loadAll().isEmpty());
        // Uses the medicine.server system property when set, else the local default; a value
        // without a trailing slash is expected with one added.
        String server = System.getProperty("medicine.server", "http://127.0.0.1:18080/");
        assertEquals(server.endsWith("/") ? server : server + "/", ServerUrls.baseUrl);
        assertEquals(ServerUrls.webUrl + "newsJump", ServerUrls.newsJumpUrl);
    }
}
