/*
 * Shows a non-cancelable progress dialog while waiting for a result that arrives through onSuccess
 * or onFailure. The context is held weakly, so showIfAutoShow shows nothing once it is gone.
 * onViewReady dismisses the dialog.
 */
package library.view.nav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.jalrodex.medicine.R;

import java.lang.ref.WeakReference;

import library.http.HttpResponse;
import library.tools.retrofithttp.httpTools.RxOkHttpLog;

public abstract class LoadingDialog {

    private WeakReference<Context> contextRef;
    private boolean autoShow;
    public AlertDialog dialog = null;
    /**
     * Incremented and logged on each show; nothing in this class lowers it.
     */
    int showCount = 0;

    public LoadingDialog(Context context, boolean autoShow) {
        contextRef = new WeakReference<Context>(context);
        this.autoShow = autoShow;
    }

    public abstract void onSuccess(HttpResponse response);

    public abstract void onFailure(int code, String msg);

    public void onViewReady() {
        dismissDialog();
    }

    public void showIfAutoShow() {
        if (autoShow) {
            showDialog(contextRef.get());
        }
    }

    public void showDialog(Context context) {
        // An existing hidden dialog is shown again; a dialog that is already showing is left
        // alone, since neither branch matches it.
        if (dialog != null && !dialog.isShowing()) {
            showCount++;
            RxOkHttpLog.d(showCount + "======");
            dialog.show();
        } else if (dialog == null || !dialog.isShowing()) {
            // Without a context no dialog can be built, so nothing is shown.
            if (context == null) {
                return;
            }

            showCount++;
            RxOkHttpLog.d(showCount + "======");
            View inflate = LinearLayout.inflate(context, R.layout.progress, null);
            dialog = new AlertDialog.Builder(context).setView(inflate).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog even though it is non-cancelable; returning false
                    // still passes the key event on.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        LoadingDialog.this.dialog.dismiss();
                    }
                    return false;
                }
            }).setCancelable(false).create();

            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Called after show, replacing the window content with the progress layout on a
            // transparent background.
            window.setContentView(R.layout.progress);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showDialog builds a new dialog
        // from the given context.
        dialog = null;
    }

}
