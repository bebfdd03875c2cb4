// Stand-in for the JiaoZi video player fork (cn.jzvd, not served by any registry; a renderer): a plain view
// with the members the app calls. Nothing is decoded or drawn; it keeps the url, state, speed and position.
// The player view: setUp keeps the url; the start button or startVideo plays it through the media engine
// (not while the payment status says unpaid); the callbacks hear of start, pause, seek, completion and errors.
package cn.jzvd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.jzvd.callback.IfullScreenCallBack;
import cn.jzvd.callback.VideoCallBack;

public class JzVideoPlayer extends FrameLayout {
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** the player that last started */
    static JzVideoPlayer current;

    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public int currentState = CURRENT_STATE_NORMAL;
    public String url;
    public ImageView startButton;
    public ImageView thumbImageView;
    public ProgressBar loadingProgressBar;
    private VideoCallBack videoCallBack;
    private IfullScreenCallBack fullScreenCallBack;
    private int payStatus;

    public JzVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JzVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(View.GONE);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setContentDescription("play");
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    media().pause();
                    setState(CURRENT_STATE_PAUSE);
                    if (videoCallBack != null) {
                        videoCallBack.onPaused();
                    }
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    media().start();
                    setState(CURRENT_STATE_PLAYING);
                    if (videoCallBack != null) {
                        videoCallBack.onPlaying();
                    }
                } else {
                    startVideo();
                }
            }
        });
    }

    private static JZMediaInterface media() {
        return JZMediaManager.instance().jzMediaInterface;
    }

    private void setState(int state) {
        currentState = state;
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? View.VISIBLE : View.GONE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumbImageView.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? View.GONE : View.VISIBLE);
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
    }

    public static void releaseAllVideos() {
        media().release();
        if (current != null) {
            current.setState(CURRENT_STATE_NORMAL);
            current = null;
        }
    }

    public void setUp(String url, int screen, Object... objects) {
        if (current == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        setState(CURRENT_STATE_NORMAL);
    }

    /** 0 = may play; anything else = not paid, the player does not start */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setVideoCallBack(VideoCallBack callBack) {
        videoCallBack = callBack;
    }

    public void setIfullScreenCallBack(IfullScreenCallBack callBack) {
        fullScreenCallBack = callBack;
    }

    public void startVideo() {
        if (payStatus != 0) {
            return;
        }
        if (current != null && current != this) {
            releaseAllVideos();
        }
        current = this;
        setState(CURRENT_STATE_PREPARING);
        if (videoCallBack != null) {
            videoCallBack.onPrepared();
        }
        if (TextUtils.isEmpty(url)) {
            onError(1, 0);
            return;
        }
        // In this stub, playback goes to the playing state at once, with no waiting. The JiaoZi
        // player starts an asynchronous prepare here and reaches the playing state only when its
        // media engine reports that it is prepared.
        media().prepare(url);
        media().start();
        setState(CURRENT_STATE_PLAYING);
        if (videoCallBack != null) {
            videoCallBack.onPlaying();
        }
    }

    void onPauseByManager() {
        media().pause();
        setState(CURRENT_STATE_PAUSE);
        if (videoCallBack != null) {
            videoCallBack.onPaused();
        }
    }

    public void seekTo(long time) {
        media().seekTo(time);
        if (videoCallBack != null) {
            videoCallBack.onSeek();
        }
    }

    /** the engine reports the end of the media */
    public void onAutoCompletion() {
        media().pause();
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (videoCallBack != null) {
            videoCallBack.onComplete();
        }
    }

    /** the engine reports an error */
    public void onError(int what, int extra) {
        media().release();
        setState(CURRENT_STATE_ERROR);
        if (videoCallBack != null) {
            videoCallBack.onError(what);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if (current != this || (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE)) {
            return 0;
        }
        return media().getCurrentPosition();
    }

    public void reSetSpeed() {
        media().setSpeed(1.0f);
    }

    /** asks before playing on mobile data */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startVideo();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * This stub only marks the screen as full and calls the callback; no view moves and the
     * orientation stays as it is. The JiaoZi player builds a second player of the same class, adds
     * it to the window content and switches the screen orientation.
     */
    public void startWindowFullscreen() {
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        if (fullScreenCallBack != null) {
            fullScreenCallBack.onEnterFullscreen();
        }
    }

    /** leaves full screen when the current player is in it; true when it did */
    public static boolean backPress() {
        JzVideoPlayer p = current;
        if (p != null && p.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            p.currentScreen = SCREEN_WINDOW_NORMAL;
            if (p.fullScreenCallBack != null) {
                p.fullScreenCallBack.onQuitFullscreen();
            }
            return true;
        }
        return false;
    }
}
