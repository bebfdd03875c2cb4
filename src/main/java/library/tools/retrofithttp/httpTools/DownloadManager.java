/*
 * One shared instance downloads with its own OkHttpClient. download enqueues the call, and on
 * OkHttp's worker thread the body is streamed into a ".part" file and then renamed to the target.
 * Every progress, success and error callback is posted through a main-looper Handler. lastCall
 * holds only the most recent call, and isCanceled reads it.
 */
package library.tools.retrofithttp.httpTools;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into a folder. The callbacks run on the main thread: onProgress
 * while bytes arrive, then onResponse with the saved File, or onError.
 */
public class DownloadManager {

    /**
     * onResponse receives the saved File; total in onProgress is the body's content length, which
     * OkHttp reports as -1 when it is unknown.
     */
    public interface ResultCallback {
        void onError(Request request, Exception e);

        void onResponse(Object response);

        void onProgress(double total, double current);
    }

    private static final DownloadManager instance = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call lastCall;

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * True when the latest download was cancelled.
     */
    public boolean isCanceled() {
        // False before any download has started.
        return lastCall != null && lastCall.isCanceled();
    }

    public static void downloadFile(String url, String dir, String fileName, ResultCallback callback) {
        instance.download(url, new File(dir, fileName), callback);
    }

    private void download(String url, final File target, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        lastCall = client.newCall(request);
        lastCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // Bytes go to a sibling file, so the target appears only when complete; "a.apk" is
                // written as "a.apk.part" first.
                File part = new File(target.getPath() + ".part");
                try {
                    // A non-2xx code or a missing body becomes an IOException, so it takes the
                    // same cleanup and onError path.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    target.getParentFile().mkdirs();
                    final double total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // A final copy lets each posted callback report the count at its own
                            // read rather than the running total.
                            final double current = done;
                            // One progress callback is posted per read, so they come at most 8192
                            // bytes apart.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(total, current);
                                }
                            });
                        }
                    } finally {
                        out.close();
                    }
                    // An old target is deleted before the rename; if that delete or the rename
                    // fails, the download counts as failed.
                    if (target.exists() && !target.delete() || !part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(target);
                        }
                    });
                } catch (IOException e) {
                    // The partial file is removed on failure, so no half-written file remains.
                    part.delete();
                    error(request, e, callback);
                } finally {
                    // Closing the response releases its connection on every path.
                    response.close();
                }
            }
        });
    }

    private void error(final Request request, final Exception e, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
