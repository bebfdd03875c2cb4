/*
 * Runs CountServer, UpdateServer and DownLoadServer as Robolectric services against the Backend
 * from TestSupport, with a newly registered user signed in through SpManager before each test.
 * Each test polls with TestSupport.waitFor until the service's background work shows up, either as
 * rows in the backend Store or as values in SpManager and AppConfig, then checks them and, for the
 * update and download services, that they stopped themselves. A plain Activity is held in
 * AppManager for each test and finished afterwards.
 */
package library.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.view.activity.StartActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;
import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import testsupport.TestSupport;

/** The three services StartActivity starts, against the backend stand-in, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    private Backend backend;
    private Store.User user;
    private Activity activity;

    @Before
    public void signIn() {
        backend = TestSupport.backend();
        // The phone gets a suffix from the current user count so it differs from users already
        // stored: with 2 users the number is 13900001002.
        user = backend.store().addUser("1390000" + (1000 + backend.store().users().size()), "secret1");
        // Token, id and phone go into SpManager so the services' requests carry this user, which
        // the row checks below look for.
        SpManager.setLString("token", backend.store().login(user));
        SpManager.setLString("userId", user.id);
        SpManager.setLString("phone", user.phone);
        // Kept in AppManager during the test and finished in leave().
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getAppManager().addActivity(activity);
    }

    @After
    public void leave() {
        AppManager.getAppManager().finishActivity(activity);
    }

    @Test
    public void countServerReportsUsageAndCreditEvents() {
        // The test relies on create() subscribing the service to the default EventBus; the finally
        // unregisters it so later posts on the shared bus don't reach it.
        CountServer server = Robolectric.buildService(CountServer.class).create().get();
        try {
            // Code 20000 carries a usage point name; 20003 carries a credit code and a number
            // joined by a comma.
            EventBus.getDefault().post(new EventMessage().setCode(20000).setData("HOME_BANNER"));
            EventBus.getDefault().post(new EventMessage().setCode(20003).setData("LOOK_VIDEO,180"));

            // Waits until both a usage row and a credit row for this user exist, so the asserts
            // below don't race the service's requests.
            TestSupport.waitFor(() -> rowsOf("buriedPoint").stream().anyMatch(r -> r.toString().contains(user.id))
                    && rowsOf("credits").stream().anyMatch(r -> user.id.equals(((Map<?, ?>) r).get("creditUserId"))));
            assertTrue(rowsOf("buriedPoint").stream().anyMatch(r -> r.toString().contains("HOME_BANNER")));
            // Filtered by creditUserId because the credits table can hold rows of users from other
            // tests.
            Map<?, ?> credit = (Map<?, ?>) rowsOf("credits").stream()
                    .filter(r -> user.id.equals(((Map<?, ?>) r).get("creditUserId"))).findFirst().get();
            assertEquals("LOOK_VIDEO", credit.get("creditManageCode"));
            // The LOOK_VIDEO,180 event is expected to be stored with a score of 3.
            assertEquals(3, ((Number) credit.get("score")).intValue());
        } finally {
            EventBus.getDefault().unregister(server);
        }
    }

    @Test
    public void updateServerStoresNewerVersionAndSwitches() {
        // A release with appForce 1 is appended; its id lets finally remove it so later tests
        // don't see it.
        JsonObject release = new JsonObject();
        release.addProperty("appVersion", "9.0.1");
        release.addProperty("appForce", 1);
        release.addProperty("updateTips", "新版本");
        String id = backend.store().append("releases", release);
        // Cleared first so the wait can tell when the service has set it again.
        AppConfig.SearchState.isChecked = false;
        try {
            UpdateServer server = Robolectric.buildService(UpdateServer.class).create().get();

            TestSupport.waitFor(() -> AppConfig.SearchState.isChecked
                    && !SpManager.getHashMapData("UserQUESTIONS", AuthInfo.class).isEmpty());
            // The service publishes the update through AppConfig.SearchState: isSelected is true
            // for this appForce 1 release, lastKeyword holds the tips and lastValue an address
            // ending in the versioned apk name.
            assertTrue(AppConfig.SearchState.isSelected);
            assertEquals("新版本", AppConfig.SearchState.lastKeyword);
            assertTrue(AppConfig.SearchState.lastValue.endsWith("medicine-9.0.1.apk"));
            assertTrue(shadowOf(server).isStoppedBySelf());
            // The same run fills the switch maps read back through SpManager, here with the
            // practice and registration entries OPEN.
            assertEquals("OPEN", SpManager.getHashMapData("QUESTIONS", AuthInfo.class).get("练习").getAuthStatus());
            assertEquals("OPEN", SpManager.getHashMapData("USER", AuthInfo.class).get("注册").getAuthStatus());
        } finally {
            backend.store().table("releases").remove(id);
        }
    }

    @Test
    public void downLoadServerStoresTheSplashImageWhereTheSplashReadsIt() {
        // With serverType 480 the service fetches /media/splash/480.jpg, whose decoded width is
        // asserted as 480 below.
        AppConfig.serverType = 480;
        DownLoadServer server = Robolectric.buildService(DownLoadServer.class).create().get();

        // The wait ends once isVideo is p, marking a picture splash.
        TestSupport.waitFor(() -> "p".equals(SpManager.getAppString("isVideo")));
        // SplashPresenter reads <external storage>/jalrodex_start6101001003/start.jpg for "p"
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/jalrodex_start6101001003", "start.jpg");
        assertEquals(480, BitmapFactory.decodeFile(file.getPath()).getWidth());
        assertTrue(SpManager.getAppString("MediaUrl").endsWith("/media/splash/480.jpg"));
        assertTrue(shadowOf(server).isStoppedBySelf());
        // The download leaves no .part file beside the image.
        assertFalse(new File(file.getPath() + ".part").exists());

        // the next start shows it through Glide, not the placeholder (a BitmapDrawable) that a failed read leaves
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With both permissions granted, StartActivity loads the stored image into ivSplash.
        ImageView splash = Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.ivSplash);
        TestSupport.waitFor(() -> splash.getDrawable() != null && !(splash.getDrawable() instanceof BitmapDrawable));
    }

    /**
     * Returns every row of a backend table; tables are shared across tests, so callers filter by
     * the current user.
     */
    private List<Object> rowsOf(String table) {
        return backend.store().rows(table);
    }
}
