/*
 * A started service that, on creation, asks the server for the current startup-screen media and
 * downloads it into external storage. checkStartupMedia maps the media type to 1 (image), 2 (gif)
 * or 3 (video) and hands the URL to downloadStartMedia. downloadStartMedia picks one size variant
 * by AppConfig.serverType and skips the download when that URL equals the stored MediaUrl. On
 * success it records MediaUrl and an isVideo marker in app preferences. The branches of this flow
 * end in stopSelf, so the service lives for one check.
 */
package library.server;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalrodex.medicine.model.StartupMediaInfo;
import com.jalrodex.medicine.request.StartupPageRequest;

import library.app.AppConfig;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.retrofithttp.httpTools.DownloadManager;
import library.view.nav.LoadingDialog;

import okhttp3.Request;

/**
 * @desc 下载资源
 */

public class DownLoadServer extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        checkStartupMedia();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void checkStartupMedia() {
        StartupPageRequest startupPageRequest = new StartupPageRequest();
        startupPageRequest.setDeviceType("ANDROID");

        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/update/UpdateStartupPage/one");
        request.setBsrqBean(startupPageRequest);
        request.setRequestMethod("GET");
        RxRetrofitClient.getClient()
                .execute(request, StartupMediaInfo.class, new LoadingDialog(AppManager.getAppManager().currentActivity(), false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // Concatenating with "" turns a null result into the text "null", so this
                        // test catches a missing result without a separate null check.
                        if (!TextUtils.equals("null", response.getResult() + "")) {
                            StartupMediaInfo startupMediaInfo = (StartupMediaInfo) response.getResult();
                            if (TextUtils.equals(startupMediaInfo.getMediaType(), "STATIC_IMG")) {////1-图片2-gif3-视频
                                downloadStartMedia(startupMediaInfo.getMediaUrl(), 1);
                            } else if (TextUtils.equals(startupMediaInfo.getMediaType(), "MOTION_IMG")) {

                                downloadStartMedia(startupMediaInfo.getMediaUrl(), 2);
                            } else if (TextUtils.equals(startupMediaInfo.getMediaType(), "VIDEO")) {
                                downloadStartMedia(startupMediaInfo.getMediaUrl(), 3);
                            } else {
                                // Any other media type leaves nothing to download, so the service
                                // stops.
                                stopSelf();
                            }
                        } else {
                            stopSelf();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        stopSelf();
                    }
                });
    }

    /**
     * 下载
     *
     * @param mediaType
     */
    private void downloadStartMedia(String finalurl, int mediaType) {
        // The URL field holds several variants joined by "$$$$". An empty value, or one without
        // that separator, is not downloaded.
        if (TextUtils.isEmpty(finalurl) || !finalurl.contains("$$$$")) {
            stopSelf();
            return;
        }
        String[] urls = finalurl.split("\\$\\$\\$\\$");
        String downloadurl = "";
        try {
            // Variants are ordered 320, 480, 720, 1080, 1440. For "a$$$$b$$$$c" with serverType
            // 720, the third part "c" is chosen. With 1080 the index runs past the end, and the
            // caught exception stops the service. Any other serverType falls back to index 2.
            switch (AppConfig.serverType) {
                case 320:
                    downloadurl = urls[0];
                    break;
                case 480:
                    downloadurl = urls[1];
                    break;
                case 720:
                    downloadurl = urls[2];
                    break;
                case 1080:
                    downloadurl = urls[3];
                    break;
                case 1440:
                    downloadurl = urls[4];
                    break;
                default:
                    downloadurl = urls[2];
                    break;
            }
        } catch (Exception e) {
            stopSelf();
            return;
        }


        // The stored MediaUrl is the last variant that downloaded successfully, so an unchanged
        // URL needs no new download.
        if (TextUtils.equals(downloadurl, SpManager.getAppString("MediaUrl"))) {
            stopSelf();
            return;
        }

        String fileName = "";
        String savePat = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/jalrodex_start6101001003";
        // The file name depends only on the media type, so saved media of one type always goes to
        // the same path.
        switch (mediaType) {
            case 1:////静态图
                fileName = "start.jpg";
                break;
            case 2:////动态图
                fileName = "start.gif";
                break;
            case 3:////视频
                fileName = "start.mp4";
                break;
            default:
                break;
        }
        // downloadurl is reassigned above, so the anonymous callback captures this final copy
        // instead.
        String finalUrl = downloadurl;
        DownloadManager.downloadFile(downloadurl, savePat, fileName, new DownloadManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                stopSelf();
            }

            @Override
            public void onResponse(Object response) {
                // MediaUrl and isVideo are written only after the file arrives. A failed download
                // leaves the previous values, so the same URL is tried again on the next check.
                switch (mediaType) {
                    case 1:////静态图
                        SpManager.setAppString("MediaUrl", finalUrl);
                        SpManager.setAppString("isVideo", "p");
                        break;
                    case 2:////动态图
                        SpManager.setAppString("MediaUrl", finalUrl);
                        SpManager.setAppString("isVideo", "g");
                        break;
                    case 3:////视频
                        SpManager.setAppString("MediaUrl", finalUrl);
                        SpManager.setAppString("isVideo", "v");
                        break;
                    default:
                        break;
                }
                stopSelf();
            }

            @Override
            public void onProgress(double total, double current) {

            }
        });
    }


}
