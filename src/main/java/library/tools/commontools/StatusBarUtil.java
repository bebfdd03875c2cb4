package library.tools.commontools;

import android.app.Activity;

/**
 * Height of the status bar in px (0 when the system does not name it).
 */
public class StatusBarUtil {

    public static int getStatusHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
