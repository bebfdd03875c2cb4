/*
 * Two-step runtime permission flow: requestPermissionsResult checks each permission, reports
 * granted at once when all are held, and otherwise parks the listener under the request code and
 * asks only for the missing ones. The activity must pass its callback on to
 * onRequestPermissionsResult, which finds the listener, removes it and reports one outcome.
 */
package library.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not yet granted and tells the listener once the activity
 * forwards the answer through onRequestPermissionsResult.
 */
public class MPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Listeners awaiting an answer, keyed by request code; a second request with the same code
     * replaces the first listener.
     */
    private static final SparseArray<OnPermissionListener> pending = new SparseArray<>();

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pending.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = pending.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before reporting, so a repeated result for the same code is ignored and the
        // listener fires once.
        pending.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        // Reached only when nothing was denied; an empty result array counts as denied, not
        // granted.
        if (grantResults.length == 0) {
            listener.onPermissionDenied();
        } else {
            listener.onPermissionGranted();
        }
    }
}
