package library.tools.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities (BaseActivity adds itself on create and leaves on destroy).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * The top activity, null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Takes the activity off the stack and finishes it if it is still running.
     */
    public synchronized void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but the top one.
     */
    public synchronized void saveStackTopActivity() {
        Activity top = currentActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != top) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every activity, which ends the app's screens.
     */
    public synchronized void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }
}
