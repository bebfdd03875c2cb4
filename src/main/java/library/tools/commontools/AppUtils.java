package library.tools.commontools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version.
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version name as a number with the dots removed ("2.2.0" gives 220), the form
     * UpdateServer compares with the server's version.
     */
    public static int getIntVersionName(Context context) {
        String digits = getVersionName(context).replace(".", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
