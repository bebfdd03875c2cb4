/*
 * Plays a recorded lecture with its replayed chat and a purchase lock. onCreate installs the live
 * media interface and a connectivity receiver; when online, initData reads the intent extras,
 * requests the recording detail, sets the lock and paid views and registers this activity as the
 * player's VideoCallBack. playVideo loads a frame thumbnail and sets up the player with the URL
 * from resolvePlayUrl, which swaps in a downloaded file for the same phone when one exists. The
 * playback callbacks set the presenter's isStopDz flag and remove its handler runnables, and
 * cancelCreditTask is also called from onPause and onDestroy.
 */
package com.jalrodex.medicine.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JzVideoPlayer;
import cn.jzvd.JzVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.callback.IfullScreenCallBack;
import cn.jzvd.callback.VideoCallBack;
import cn.jzvd.liveplayer.JZMediaLive;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.entity.VideoRecord;
import com.jalrodex.medicine.presenter.LiveRecordedPresenter;

import java.io.File;
import java.util.List;

import library.app.AppConfig;
import library.app.AppContext;
import library.tools.ToastUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.cookie.VedioModelDao;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;
import library.view.BaseActivity;

public class LiveRecordedDetailActivity extends BaseActivity<LiveRecordedPresenter> implements VideoCallBack {

    private final int videoHeight = (AppConfig.serverType * 9) / 16;
    private BroadcastReceiver networkReceiver;
    private JZMediaLive mediaInterface;
    private boolean usingLocalFile = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record_detail;
    }

    @Override
    protected Class<LiveRecordedPresenter> getViewModelClass() {
        return LiveRecordedPresenter.class;
    }

    @Override
    protected void initData() {
        // Offline, only the empty view is shown; no extras are read and no listeners or callbacks
        // are attached.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            viewModel.bind.layoutNoNet.llEmpty.setVisibility(View.VISIBLE);
        } else {
            viewModel.bind.layoutNoNet.llEmpty.setVisibility(View.GONE);
            viewModel.setWebview();
            viewModel.sequenceNbr = getIntent().getStringExtra("sequenceNBR");
            // Both extras default to 1, so a missing value is treated as unpaid and charged.
            viewModel.payStatus = getIntent().getIntExtra("payStatus", 1);
            viewModel.recordFee = getIntent().getIntExtra("recordFee", 1);//默认是1 收费的
            // Local data is synced only when the recording may be played, that is when it is paid
            // or free.
            if (viewModel.payStatus == 0 || viewModel.recordFee == 0) {
                viewModel.syncLocalData();
            }
            viewModel.getRecordedDetail();
            updateButtonVisibility();
            viewModel.bind.videoPlayer.getLayoutParams().height = videoHeight;
            //免费录播按已购买处理
            viewModel.bind.videoPlayer.setPayStatus(viewModel.recordFee == 0 ? 0 : viewModel.payStatus);
            viewModel.bind.btnAction.setOnClickListener(viewModel);
            viewModel.bind.btnBuy.setOnClickListener(viewModel);
            viewModel.bind.lvChat.setAdapter(viewModel.getAdapter());
            viewModel.bind.videoPlayer.setVideoCallBack(this);//重写播放监听回调

            viewModel.bind.imgZanLayout.setOnClickListener(this);
            viewModel.bind.toBottom.setOnClickListener(this);

            viewModel.bind.videoPlayer.setIfullScreenCallBack(new IfullScreenCallBack() {
                @Override
                public void onEnterFullscreen() {

                }

                @Override
                public void onQuitFullscreen() {
                    // Leaving fullscreen resets the chat position; entering it does nothing.
                    viewModel.doChatPosReset(true, false);
                }
            });

        }
    }

    public void updateButtonVisibility() {
        // The lock shows only when the recording is unpaid and charged; layoutPaid is its
        // exact opposite.
        viewModel.bind.btnBuy.setVisibility(viewModel.payStatus != 0 && viewModel.recordFee != 0 ? View.VISIBLE : View.GONE);
        viewModel.bind.layoutPaid.setVisibility(viewModel.payStatus != 0 && viewModel.recordFee != 0 ? View.GONE : View.VISIBLE);
        // This condition is the negation of the one above, so layoutPaidExtra always matches
        // layoutPaid, e.g. payStatus 1 and recordFee 0 hide btnBuy and show both paid layouts.
        viewModel.bind.layoutPaidExtra.setVisibility(viewModel.payStatus == 0 || viewModel.recordFee == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示要播放的图片
     *
     * @param url
     */
    private void loadThumbnail(String url) {
        String goodUrl;
        // The query string is cut before the frame-grab suffix is added, e.g. "lesson.mp4?token=a"
        // becomes "lesson.mp4?vframe/png/offset/1".
        if (url.contains("?")) {
            String[] str = url.split("\\?");
            goodUrl = str[0];
        } else {
            goodUrl = url;
        }
        GlideUtils.loadImage(context, goodUrl + "?vframe/png/offset/1", viewModel.bind.videoPlayer.thumbImageView);
    }

    /**
     * 播放地址 url
     */
    public void playVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort("暂无视频");
        } else {
            // The thumbnail always uses the remote URL, while setUp may receive a local file path
            // from resolvePlayUrl.
            loadThumbnail(url);
            viewModel.bind.videoPlayer.reSetSpeed();
            viewModel.bind.videoPlayer.setUp(resolvePlayUrl(url), 0, "");
            LogUtils.d("播放地址------------->" + url);
        }

    }

    //页面重新显示时继续播放
    private boolean resumePlayback = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only if the video was playing when onPause ran; it clicks the start button
        // because onPause released every video.
        if (viewModel != null && viewModel.bind.videoPlayer != null && resumePlayback) {
            try {
                viewModel.bind.videoPlayer.startButton.performClick();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel != null) {
            if (viewModel.bind.videoPlayer != null) {
                try {
                    // 切换页面后记录播放状态
                    resumePlayback = JZMediaManager.isPlaying();
                } catch (Exception e) {

                }

            }
            JzVideoPlayer.releaseAllVideos();
            cancelCreditTask();
        }
    }

    @Override
    public void onBackPressed() {
        if (JzVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaInterface = new JZMediaLive();
        JzVideoPlayer.setMediaInterface(mediaInterface);
        // The speed is set to 1.0 but live mode is not turned on, unlike the live screen.
        JZMediaManager.instance().jzMediaInterface.setSpeed(1.0F);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                {
                    // Offline, this screen releases all videos instead of pausing them and also
                    // cancels the presenter's download.
                    if (!NetworkUtils.isNetworkAvailable(LiveRecordedDetailActivity.this.context)) {
                        if (viewModel == null || viewModel.bind == null || viewModel.bind.videoPlayer == null) {
                            return;
                        }
                        try {
                            viewModel.isStopDz = true;
                            viewModel.hasStartDz = false;
                            viewModel.handler.removeCallbacks(viewModel.runnable);
                            JzVideoPlayer.releaseAllVideos();
                            ToastUtil.showShort(R.string.noNet);
                            viewModel.cancleDownLoad();
                        } catch (Exception e) {

                        }
                    } else {
                        // Reconnection clears the stop flag, restarts counting and resumes
                        // playback, asking first when not on Wi-Fi.
                        viewModel.isStopDz = false;
                        viewModel.startCount();
                        if (NetworkUtils.isWifi(LiveRecordedDetailActivity.this.context)) {
                            viewModel.bind.videoPlayer.startVideo();
                        } else {
                            viewModel.bind.videoPlayer.showWifiDialog();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }

    private VedioModelDao vedioModelDao;

    /**
     * Scans this phone's VideoRecord rows; the last row with status 2 whose url is contained in
     * the requested one wins. If its file exists, that path is returned and usingLocalFile is set;
     * if the file is gone, the row is deleted and the remote URL is used. E.g. a row url
     * "v/123.mp4" matches a request for "…/v/123.mp4?sign=x".
     */
    public String resolvePlayUrl(String url) {
        // The DAO is looked up once and kept for later calls.
        if (vedioModelDao == null) {
            vedioModelDao = AppContext.getInstance().getDaoSession().getVedioModelDao();
        }
        if (vedioModelDao != null) {
            List<VideoRecord> videoModelList = vedioModelDao.queryBuilder().where(VedioModelDao.Properties.Phone.eq(SpManager.getLString("phone"))).list();
            if (videoModelList != null && videoModelList.size() > 0) {
                VideoRecord videoModel = null;
                for (int i = 0; i < videoModelList.size(); i++) {
                    if (!TextUtils.isEmpty(url) && (videoModelList.get(i).getStatus() == 2 && url.contains(videoModelList.get(i).getUrl()))) {
                        videoModel = videoModelList.get(i);
                    }
                }
                if (videoModel != null) {//数据库存的videoModel
                    File file = new File(videoModel.getFilePath());
                    if (file.exists()) {
                        usingLocalFile = true;
                        return videoModel.getFilePath();
                    } else {
                        vedioModelDao.delete(videoModel);//删除
                        return url;
                    }
                }
            }
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        // Resets the player speed and removes all three of the presenter's runnables before the
        // activity goes away.
        viewModel.bind.videoPlayer.reSetSpeed();
        viewModel.handler.removeCallbacks(viewModel.runnable);
        viewModel.handler.removeCallbacks(viewModel.runnableMsg);
        cancelCreditTask();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toBottom:
                viewModel.bind.lvChat.smoothScrollToPositionFromTop(viewModel.list.size(), 0, 0);
                viewModel.bind.toBottom.setVisibility(View.GONE);
                break;
            case R.id.imgZanLayout:
                if (viewModel != null) {
                    viewModel.bind.zanView.playZanAnim(context);
                }
                break;
        }
    }


    @Override
    public void onPlaying() {
        if (viewModel != null) {
            viewModel.isStopDz = false;
            viewModel.checkToken();
        }
    }

    @Override
    public void onPaused() {
        // Pausing removes the periodic runnable and the credit task, and clears hasStartDz so
        // counting must start again.
        viewModel.isStopDz = true;
        viewModel.hasStartDz = false;
        viewModel.handler.removeCallbacks(viewModel.runnable);
        cancelCreditTask();
    }

    @Override
    public void onComplete() {

        viewModel.isStopDz = true;
        // On completion both the periodic and message runnables are removed before the chat
        // position is reset.
        viewModel.handler.removeCallbacks(viewModel.runnableMsg);
        viewModel.handler.removeCallbacks(viewModel.runnable);
        viewModel.doChatPosReset(true, true);
        cancelCreditTask();
    }

    @Override
    public void onSeek() {
        // After a seek, the like count and chat position are recomputed for the new point in the
        // video.
        viewModel.initZanCount();
        viewModel.doChatPosReset(true, false);
    }

    @Override
    public void onError(int code) {
        cancelCreditTask();
        viewModel.isStopDz = true;
    }

    @Override
    public void onPrepared() {

        // The message list and like count are reset each time a video is prepared.
        viewModel.reSetMsgList();
        viewModel.initZanCount();
    }

    /**
     * Removes only runnableCredites, guarded against a null handler.
     */
    public void cancelCreditTask() {
        if (viewModel.handler != null) {
            viewModel.handler.removeCallbacks(viewModel.runnableCredites);
        }
    }

}
