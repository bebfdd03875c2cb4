/*
 * Static state links the steps: showUpDataDialog stores the application context, startDownload
 * creates pBar and records apkFile, and down later opens apkFile through the stored context. The
 * apk is saved in the app's external files folder, or in its internal one when that is
 * unavailable. Progress and success are only passed on to the caller's callback, so moving pBar
 * and calling down are left to the caller; on error this class dismisses pBar and shows a toast
 * itself.
 */
package library.tools.updateserver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jalrodex.medicine.R;

import java.io.File;

import library.tools.retrofithttp.httpTools.DownloadManager;
import okhttp3.Request;

/**
 * App update: asks the user, downloads the new apk with a progress dialog (pBar, which the callers
 * move forward from onProgress) and, through down(), opens the package installer on it.
 */
public class UpdateUtils {
    public static final String APK_NAME = "medicine_update.apk";
    public static ProgressDialog pBar;
    private static Context appContext;
    private static File apkFile;

    /**
     * @param url      where the new apk is
     * @param force    a forced update has no "later" button and cannot be cancelled
     * @param tips     what is new
     * @param callback told of the download; its onResponse runs when the apk is saved
     */
    public static void showUpDataDialog(final Context context, final String url, final boolean force, String tips,
                                        final DownloadManager.ResultCallback callback) {
        // The application context is what down later uses, together with FLAG_ACTIVITY_NEW_TASK.
        appContext = context.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(tips)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownload(context, url, force, callback);
                    }
                });
        // Only an optional update gets a later button, which closes the dialog without
        // downloading.
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    private static void startDownload(final Context context, String url, boolean force, final DownloadManager.ResultCallback callback) {
        // A new dialog replaces pBar on each download; with max 100, a current of 512 out of a
        // total of 2048 is shown as 25.
        pBar = new ProgressDialog(context);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setTitle(R.string.update_downloading);
        pBar.setMax(100);
        // A forced update cannot be cancelled with back either.
        pBar.setCancelable(!force);
        pBar.setCanceledOnTouchOutside(false);
        pBar.show();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Set before the download so down knows the path; onResponse replaces it with the File
        // that was actually saved.
        apkFile = new File(dir, APK_NAME);
        DownloadManager.downloadFile(url, dir.getPath(), APK_NAME, new DownloadManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pBar != null) {
                    pBar.dismiss();
                }
                Toast.makeText(context, R.string.update_fail, Toast.LENGTH_SHORT).show();
                callback.onError(request, e);
            }

            @Override
            public void onResponse(Object response) {
                if (response instanceof File) {
                    apkFile = (File) response;
                }
                callback.onResponse(response);
            }

            @Override
            public void onProgress(double total, double current) {
                callback.onProgress(total, current);
            }
        });
    }

    /**
     * Opens the package installer on the downloaded apk.
     */
    public static void down() {
        // Does nothing before showUpDataDialog has run or while the apk is not on disk.
        if (appContext == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }
}
