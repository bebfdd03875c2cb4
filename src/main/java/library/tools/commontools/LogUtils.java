package library.tools.commontools;

import android.util.Log;

/**
 * Debug log of the app (tag "LogUtils").
 */
public class LogUtils {

    public static void d(String msg) {
        Log.d("LogUtils", String.valueOf(msg));
    }
}
