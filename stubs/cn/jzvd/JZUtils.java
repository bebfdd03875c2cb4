// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
package cn.jzvd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JZUtils {
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
