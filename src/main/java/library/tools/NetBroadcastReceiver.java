/*
 * Shows a short no-network toast when a connectivity broadcast arrives and no active network is
 * connected; other actions and regained connections are ignored.
 */
package library.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalrodex.medicine.R;

import library.tools.commontools.NetworkUtils;

/**
 * Registered for CONNECTIVITY_ACTION: tells the user when the network is lost.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showShort(R.string.noNet);
        }
    }
}
