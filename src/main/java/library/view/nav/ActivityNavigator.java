package library.view.nav;

import android.content.Intent;

/**
 * What a presenter asks of its activity (BaseActivity implements it).
 */
public interface ActivityNavigator {

    /**
     * Starts the screen; isClose true also closes the current one.
     */
    void navigateTo(Intent to, boolean isClose);

    /**
     * Starts the screen, bringing an existing instance forward and clearing the ones above it.
     */
    void navigateToNewTask(Intent to, boolean isClose);

    void finishPage();

    void navigateForResult(Intent to, int requestCode);

    /**
     * Hands data or a state to the activity.
     */
    void onDataUpdate(Object obj, int requestCode);
}
