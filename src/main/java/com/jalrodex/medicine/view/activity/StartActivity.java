/*
 * Splash screen. initData loads the chosen exam's name, id and sequence number from shared
 * preferences into AppConfig.FindExamInfo. It then uses the stored isVideo value to choose between
 * the video view and the still image, and starts CountServer. onPause and onResume save and
 * restore the video position, and onDestroy starts UpdateServer and DownLoadServer.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SplashPresenter;

import library.app.AppConfig;
import library.server.CountServer;
import library.server.DownLoadServer;
import library.server.UpdateServer;
import library.tools.MPermissionUtils;
import library.tools.commontools.CommUtil;
import library.tools.manager.SpManager;
import library.view.BaseActivity;

public class StartActivity extends BaseActivity<SplashPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected Class getViewModelClass() {
        return SplashPresenter.class;
    }

    @Override
    protected void initData() {

        viewModel.checkLiveShow();

        AppConfig.FindExamInfo.findExamName = SpManager.getSPString("findExamName");
        AppConfig.FindExamInfo.findExamId = SpManager.getSPString("findExamId");
        AppConfig.FindExamInfo.findExamSequenceNbr = SpManager.getSPString("findExamSequenceNBR");


        viewModel.startType = SpManager.getAppString("isVideo");
        // Only the exact value "v" selects the video. An empty value shows the still image and
        // posts message 1 to the presenter's handler after 2000 ms. Any other value shows the
        // image view but goes through checkPermissionPlay.
        boolean isVideo = TextUtils.equals("v", viewModel.startType);

        viewModel.bind.videoView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        viewModel.bind.ivSplash.setVisibility(!isVideo ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(viewModel.startType)) {
            //这里显示的加载图
            viewModel.bind.ivSplash.setImageResource(CommUtil.getImageIdByName("s6101001003"));
            viewModel.handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            viewModel.checkPermissionPlay();
        }
        startService(new Intent(context, CountServer.class));
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        startService(new Intent(this, UpdateServer.class));
        startService(new Intent(this, DownLoadServer.class));
    }


    /**
     * Video position in milliseconds, saved in onPause; 0 means there is nothing to restore.
     */
    private long playPosition = 0;

    @Override
    protected void onPause() {
        //获取当前进度
        playPosition = viewModel.bind.videoView.getCurrentPosition();
        //停止播放
        viewModel.bind.videoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //跳转播放位置
        if (playPosition > 0) {
            viewModel.bind.videoView.seekTo((int) playPosition);
            // Cleared once used, so a restore happens only after a fresh save in onPause.
            playPosition = 0;
        }
        super.onResume();
        //开始播放
        viewModel.bind.videoView.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are handed to MPermissionUtils before the base class handles them.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
