/*
 * Navigation and data-update callbacks that BaseFragment implements for its screens.
 */
package library.view.nav;

import android.content.Intent;

/**
 * fragment接口
 */
public interface FragmentNavigator {
    void navigateTo(Intent to, boolean isClose);

    <T> void onDataUpdate(T object);

    void navigateToNewTask(Intent to, boolean isClose);
}
