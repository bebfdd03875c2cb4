/*
 * Shows a start screen read from a fixed folder on external storage, then routes to the main tabs
 * or the login screen. Which screen is shown depends on startType: a still picture, a GIF or a
 * video. checkPermissionPlay asks for phone-state and storage-read permissions on API 23 and
 * above, then hands off to showStartScreen. Each path ends by sending a message to the shared
 * handler, either after 2000 ms or when the video completes. checkLiveShow runs on its own: it
 * asks the server whether the live module is active for this app version and stores the answer in
 * AppConfig.enableFlag.
 */
package com.jalrodex.medicine.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.binding.SplashBinding;
import com.jalrodex.medicine.request.VersionRequest;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import java.io.File;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.MPermissionUtils;
import library.tools.commontools.AppUtils;
import library.tools.commontools.CommUtil;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter extends BaseViewModel<SplashBinding> {
    /**
     * Folder on the external storage root where start.mp4, start.jpg and start.gif are looked up.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalrodex_start6101001003";
    /**
     * Set by the caller before checkPermissionPlay. "p", "g" and "v" select picture, GIF and
     * video.
     */
    public String startType ="";
    /**
     * Ignores the message contents and routes on SpManager.isLogin, setting
     * AppConfig.loginRequired to match. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent = new Intent();
            if (SpManager.isLogin()) {
                AppConfig.loginRequired = false;
                intent.setClass(mContext, MainActivityTab.class);
            } else {
                AppConfig.loginRequired = true;
                intent.setClass(mContext, LoginActivity.class);
            }
            updataView.navigateTo(intent, true);
            return false;
        }
    });

    public void playVideo() {
        try {
            // Resolves to dir + "/start.mp4".
            String filePath = dir + File.separator + "start." + "mp4";
            bind.videoView.setVideoPath(filePath);
            bind.videoView.start();
            // For video, routing waits for playback to finish rather than using a timer.
            bind.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    handler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
            // If setting the path or starting throws, falls back to the image view and the same
            // 2000 ms delay the picture path uses.
            bind.ivSplash.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    public void checkPermissionPlay(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses request code 1 for this permission request.
            MPermissionUtils.requestPermissionsResult((Activity) mContext, 1, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    showStartScreen();
                }

                @Override
                public void onPermissionDenied() {
                    // The start file can't be read, so the splash routes on after the same delay.
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            });
        } else {
            showStartScreen();
        }
    }

    private void showStartScreen() {
        // TextUtils.equals also accepts a null startType without throwing.
        if (TextUtils.equals("p", startType)) {
            File file = new File(dir, "start." + "jpg");
            // The jpg file is loaded along with a resource id that CommUtil.getImageIdByName finds
            // by name.
            GlideUtils.loadSImage(mContext, file, bind.ivSplash, CommUtil.getImageIdByName("s6101001003"));
            handler.sendEmptyMessageDelayed(1, 2000);
        } else if (TextUtils.equals("g", startType)) {
            File file = new File(dir, "start." + "gif");
            // The 2000 ms timer starts before the GIF load is requested, so load time counts
            // against the display time.
            handler.sendEmptyMessageDelayed(1, 2000);
            GlideUtils.loadSGifImage(mContext, file, bind.ivSplash, CommUtil.getImageIdByName("s6101001003"));
        } else if (TextUtils.equals("v", startType)) {
            playVideo();
        }
    }

    //检查是否开通直播模块
    public void checkLiveShow(){
        VersionRequest request = new VersionRequest();
        // The version name, not the numeric version code, is sent as the request's version.
        request.setVersionCode(AppUtils.getVersionName(mContext));
        HttpRequestBean bean=new HttpRequestBean();

        bean.setPath("/v1/systemctl/SystemctlVersionSwitch");
        bean.setBsrqBean(request);
        bean.setRequestMethod("GET");
        // A null result class makes getResult the raw body, which is turned into a string and
        // parsed as JSON.
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext,false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject jsonObject=new JSONObject(response.getResult()+"");
                    String value=jsonObject.optString("MODULE_LIVE");
                    // Only an exact "INACTIVE" disables the module. A missing key gives "" from
                    // optString, so enableFlag becomes true.
                    AppConfig.enableFlag=!TextUtils.equals(value,"INACTIVE");


                } catch (JSONException e) {
                    // If the body cannot be parsed, enableFlag keeps its previous value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error, String message) {

            }
        });


    }
}
