package library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import library.tools.erroremail.CrashMailHandler;
import library.tools.manager.SpManager;
import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    /** The manifest's Application runs its own onCreate: crash handler, push, greenDAO, server set. */
    @Test
    public void startsWithItsOwnOnCreate() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();

        assertSame(app, AppContext.getInstance());
        assertSame(app, AppContext.appContext);
        assertSame(CrashMailHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(app.getDaoSession().getVedioModelDao().loadAll().isEmpty());
        String server = System.getProperty("medicine.server", "http://127.0.0.1:18080/");
        assertEquals(server.endsWith("/") ? server : server + "/", ServerUrls.baseUrl);
        assertEquals(ServerUrls.webUrl + "newsJump", ServerUrls.newsJumpUrl);

        // push was initialised, so the phone binds as the alias
        SpManager.setLString("phone", "13800000001");
        app.setAlias();
        TestSupport.waitFor(() -> "13800000001".equals(JPushInterface.getAlias()));
        assertTrue(JPushInterface.getTags().contains("6101001003"));
        assertNotNull(app.getDaoSession());
    }
}
