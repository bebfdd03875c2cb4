/*
 * Plays a live lecture stream next to its chat room. initData reads the "liveDetail" extra,
 * decrypts its play URL with UrlCipher, sizes the player and sets it up, adds input filters and a
 * send action to the message box, then logs in through the view model. The connectivity receiver
 * registered in onCreate pauses playback and the view model's like-count work when the network
 * drops, and restarts them when it returns. onDestroy unregisters that receiver, leaves the chat
 * room and, unless the live has stopped, posts the seconds watched. onGlobalLayout watches the
 * soft keyboard to scroll the chat and adjust the bottom padding.
 */
package com.jalrodex.medicine.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.jzvd.JzVideoPlayer;
import cn.jzvd.JzVideoPlayerStandard;
import cn.jzvd.JZMediaManager;
import cn.jzvd.callback.VideoCallBack;
import cn.jzvd.liveplayer.JZMediaLive;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.LiveDetailModel;
import com.jalrodex.medicine.presenter.LiveChatFragment;
import com.jalrodex.medicine.tools.UrlCipher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.app.AppConfig;
import library.tools.ToastUtil;
import library.tools.commontools.KeyboardUtils;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.view.BaseActivity;

/**
 *@类名：LiveDetailActivity
 *@描述: 能上课的讲堂详情页
 */
public class LiveDetailActivity extends BaseActivity<LiveChatFragment> implements ViewTreeObserver.OnGlobalLayoutListener {

    String playUrl = "";
    String coverUrl = "";
    /**
     * A 16:9 height derived from AppConfig.serverType with integer division, e.g. 1080 gives 9720
     * / 16 = 607.
     */
    private final int videoHeight = (AppConfig.serverType * 9) / 16;
    private JZMediaLive mediaInterface;
    /**
     * Matches any single character in the listed surrogate-pair ranges or in U+2600 to U+27FF; the
     * message filter below rejects input containing one.
     */
    private static Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    /**
     * 软键盘是否显示
     */
    private boolean keyboardShown;
    /**
     * Original bottom padding of bottomLayout, read once in onCreate and put back whenever the
     * keyboard hides.
     */
    int bottomPadding;

    @Override
    protected void initData() {
        // Installs the player callbacks and the live media interface before setUpVideo can run
        // further down.
        initPlayer();
        viewModel.handler.sendEmptyMessage(888);
        viewModel.bind.lvChat.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewModel.bind.lvChat.setAdapter(viewModel.getAdapter());
        // Without this extra, roomId, coverUrl and playUrl keep their old values, so no video is
        // set up, but the listeners and login below still run.
        viewModel.liveDetailModel = (LiveDetailModel) getIntent().getSerializableExtra("liveDetail");
        if (viewModel.liveDetailModel != null) {
            viewModel.roomId = viewModel.liveDetailModel.getImChatId();
            coverUrl = viewModel.liveDetailModel.getLiveCoverUrl();
            // Line breaks are stripped from the encrypted text before it is decrypted.
            String liveUrl = viewModel.liveDetailModel.getLivePlayUrl().replace("\n", "").replace("\r", "");
            // An empty play URL skips decryption and playback setup; the input filters and
            // click listeners below are still set up.
            if (!TextUtils.isEmpty(liveUrl)) {
                playUrl = UrlCipher.getInstance().decrypt(liveUrl);
            }

            LogUtils.d("解密直播URL------->" + playUrl);
            viewModel.initZanCount();
        }

        // The height is fixed before setUp, so the player lays out at 16:9 from the start.
        viewModel.bind.videoPlayer.getLayoutParams().height = videoHeight;
        if (!TextUtils.isEmpty(playUrl)) {
            setUpVideo();
        }

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,

                                       int end, Spanned dest, int dstart, int dend) {

                // find() scans the whole inserted chunk, so one emoji rejects the entire paste;
                // returning "" drops the chunk and returning null accepts it unchanged.
                Matcher emojiMatcher = emojiPattern.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.showShort("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        // The emoji check runs first, then the 25-character cap.
        viewModel.bind.etMessage.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(25)});
        if (Build.VERSION.SDK_INT >= 3) {
            viewModel.bind.etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean toBool = false;
                    // Only these five action ids send; any other returns false so the default
                    // handling applies, and both send branches return true to consume the event.
                    if ((actionId != 2) && (actionId != 4) && (actionId != 1) && (actionId != 6) && (actionId != 5)) {
                        toBool = false;
                    } else {
                        // Concatenating with "" turns the editor text into a String before
                        // trimming, so input that is only spaces counts as empty.
                        String content = (viewModel.bind.etMessage.getText() + "").trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showShort("请输入你要发送的内容");
                            toBool = true;
                        } else {
                            viewModel.addMsg(content);
                            toBool = true;
                        }
                    }
                    return toBool;
                }
            });
        }
        viewModel.login();
        viewModel.bind.imgZan.setOnClickListener(this);
        viewModel.bind.imgZanLayout.setOnClickListener(this);
        viewModel.bind.toBottom.setOnClickListener(this);
    }


    private void initPlayer() {

///////////////////////**播放回调设置*//
        viewModel.bind.videoPlayer.setVideoCallBack(new VideoCallBack() {
            @Override
            public void onError(int what) {
                LogUtils.d("-------------直播服务异常-----------");
                viewModel.checkError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSeek() {
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onPlaying() {
                // Only the first onPlaying records the time, so onDestroy measures from the first
                // start, not from a later resume.
                if (viewModel.startPlayTime == 0) {
                    viewModel.startPlayTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPaused() {

            }
        });

////////////////////////**播放器设置*//
        mediaInterface = new JZMediaLive();
        // The media interface is set statically on JzVideoPlayer, so it applies to players created
        // after this as well.
        JzVideoPlayer.setMediaInterface(mediaInterface);
        JZMediaManager.instance().jzMediaInterface.setLiveMode(true);
        JZMediaManager.instance().jzMediaInterface.setSpeed(1.0F);
    }

    //播放
    private void setUpVideo() {
        viewModel.bind.videoPlayer.setUp(playUrl, 0, "");
        // Playback starts by itself only on Wi-Fi; on other networks the player is left set up and
        // waits for a tap.
        if (NetworkUtils.isWifi(context)) {
            viewModel.bind.videoPlayer.startButton.performClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the shared manager; onRestart starts the video again.
        JZMediaManager.instance().pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (viewModel != null && viewModel.bind.videoPlayer != null) {
            viewModel.bind.videoPlayer.startVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toBottom:
                // Position list.size() is one past the last row, so the scroll reaches the very
                // bottom; the jump button is then hidden.
                viewModel.bind.lvChat.smoothScrollToPositionFromTop(viewModel.list.size(), 0, 0);
                viewModel.bind.toBottom.setVisibility(View.GONE);
                break;
            case R.id.imgZan:
            case R.id.imgZanLayout:
                if (viewModel != null) {
                    viewModel.addZanCount();
                    viewModel.bind.zanView.playZanAnim(context);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Players are released before the view model leaves the chat room.
        JzVideoPlayerStandard.releaseAllVideos();
        unregisterReceiver(networkReceiver);
        //退出聊天室
        viewModel.exitChatRoom();
        if (viewModel.isStopLive) {
            super.onDestroy();
        } else {
            // Watched seconds, e.g. a start at 10000 ms and a current time of 75500 ms give 65;
            // nothing is posted if playback never started or under a second passed.
            long time = (System.currentTimeMillis() - viewModel.startPlayTime) / 1000;
            if (viewModel.startPlayTime > 0 && time > 0) {
                // The start time is reset before the event is posted, so the same interval is not
                // counted twice.
                viewModel.startPlayTime = System.currentTimeMillis();
                postEvent("LOOK_TKTV", (int) time);
            }
            super.onDestroy();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected Class<LiveChatFragment> getViewModelClass() {
        return LiveChatFragment.class;
    }

    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The activity's own context is used here, not the receiver's context parameter.
                if (NetworkUtils.isNetworkAvailable(LiveDetailActivity.this.context)) {
                    // Reconnection clears the stop flag and restarts counting before playback
                    // resumes, or asks first when not on Wi-Fi.
                    viewModel.isStopDz = false;
                    viewModel.startCount();
                    if (NetworkUtils.isWifi(LiveDetailActivity.this.context)) {
                        viewModel.bind.videoPlayer.startVideo();
                    } else {
                        viewModel.bind.videoPlayer.showWifiDialog();
                    }
                } else {
                    // The null checks guard only the disconnect branch; exceptions there are
                    // swallowed so a failed pause does not crash the receiver.
                    if (viewModel == null || viewModel.bind == null || viewModel.bind.videoPlayer == null) {
                        return;
                    }
                    try {
                        viewModel.isStopDz = true;
                        viewModel.hasStartDz = false;
                        // Removing the pending runnable stops the view model's periodic work while
                        // offline.
                        viewModel.handler.removeCallbacks(viewModel.runnable);
                        JZMediaManager.instance().pause();
                        ToastUtil.showShort(R.string.noNet);
                    } catch (Exception e) {

                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {

        }
        // Read after super.onCreate, because bind must already exist; the value is the padding
        // before any keyboard has appeared.
        bottomPadding = viewModel.bind.bottomLayout.getPaddingBottom();
        viewModel.bind.etMessage.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {
    }

    @Override
    public void onGlobalLayout() {
        boolean isShowing = KeyboardUtils.isKeyboardShown(viewModel.bind.etMessage, this);
        if (isShowing) {
            if (!keyboardShown) {
                // Scrolls only on the change from hidden to shown, so repeated layout passes while
                // the keyboard is open do not keep moving the list.
                viewModel.bind.lvChat.setSelection(viewModel.list.size());
                keyboardShown = true;
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false;
            }
        }
        // Runs on every layout pass: padding is 0 while the keyboard is up and the saved value
        // otherwise.
        viewModel.bind.bottomLayout.setPadding(0, 0, 0, isShowing ? 0 : bottomPadding);
    }

}
