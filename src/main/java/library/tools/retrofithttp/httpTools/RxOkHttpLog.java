package library.tools.retrofithttp.httpTools;

import android.util.Log;

/**
 * Log of the HTTP layer (tag "RxOkHttp").
 */
public class RxOkHttpLog {

    public static void d(String msg) {
        Log.d("RxOkHttp", String.valueOf(msg));
    }
}
