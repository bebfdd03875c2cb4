/*
 * Drives the detail screen for a recorded live lesson. getRecordedDetail loads the lesson,
 * decrypts and plays its video, fills the text and info page, then calls getChatList. getChatList
 * stores chat history as time-ordered batches, and runnableMsg replays them in step with the
 * playback position. checkToken unlocks the chat area and starts a rising like counter and a
 * viewing-time timer. All timers share one Handler. A download state (0 idle, 1 downloading, 2
 * done) is kept per lesson and user in a local DAO. sequenceNbr must be set, and getAdapter
 * called, before any of this runs.
 */
package com.jalrodex.medicine.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ChatRecordAdapter;
import com.jalrodex.medicine.binding.LiveRecordedDetailBinding;
import com.jalrodex.medicine.entity.VideoRecord;
import com.jalrodex.medicine.model.ChatRecord;
import com.jalrodex.medicine.model.RecordDetail;
import com.jalrodex.medicine.tools.BoundedMessageList;
import com.jalrodex.medicine.tools.UrlCipher;
import com.jalrodex.medicine.view.activity.LiveRecordedDetailActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import library.app.AppConfig;
import library.app.ServerUrls;
import library.app.AppContext;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.ArrayUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.MD5Util;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.cookie.VedioModelDao;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.retrofithttp.httpTools.DownloadManager;
import library.view.nav.LoadingDialog;

import okhttp3.Request;

public class LiveRecordedPresenter extends BaseViewModel<LiveRecordedDetailBinding> implements View.OnClickListener {
    /**
     * Parses both the lesson detail and the chat batches; type and bigListType carry the generic
     * types Gson needs.
     */
    private Gson gson = new GsonBuilder().create();
    private RecordDetail detailModel;
    private Type type = new TypeToken<RecordDetail>() {
    }.getType();

    /**
     * Download state, read by setDownState: 0 not downloaded, 1 downloading, 2 finished. It is
     * also the status saved by saveData and restored by syncLocalData.
     */
    int stata = 0;
    /**
     * How many extra increments the current like burst still has to run; dZanRunnable decrements
     * it.
     */
    int dZanCount = 0;
    /**
     * Generation counter for downloads. startDownload and cancleDownLoad bump it, so callbacks
     * from an older or cancelled download can tell they are stale.
     */
    private int downloadGen = 0;
    /**
     * Download folder; the video file is named by sequenceNbr inside it, which is what path points
     * to.
     */
    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/system/data/curreSystem");
    public String videoUrl, path, sequenceNbr;
    public int payStatus;
    public int recordFee;
    public Handler handler = new Handler();
    private ChatRecordAdapter adapter;
    private ChatRecord message;
    /**
     * Chat records currently shown by the adapter. doChatPosReset rebuilds it from the first
     * batches of bigList.
     */
    public BoundedMessageList<ChatRecord> list = new BoundedMessageList<>(Integer.MAX_VALUE);
    /**
     * Chat history split into batches; index i holds the records for the i-th playback interval of
     * AppConfig.timeoutMillis divided by play speed.
     */
    private BoundedMessageList<List<ChatRecord>> bigList = new BoundedMessageList<>(Integer.MAX_VALUE);
    private Type bigListType = new TypeToken<BoundedMessageList<List<ChatRecord>>>() {
    }.getType();
    private long zanCount = 0;
    private Random random = new Random();
    /**
     * Each like cycle adds 1 to 4 to dZanCount, which gives 2 to 5 increments in total.
     */
    private int randomSteep = 4;//可以修改的点赞幅度范围
    private int zanTimeSpeet = 3000;//可以修改的点赞幅度的时间速度
    private int zanAnimiSpeet = 300;//可以修改的点赞动画的时间速度
    public boolean isStopDz = false;//可以修改的控制停止点赞
    public boolean hasStartDz = false;
    /**
     * True while the chat list should follow new messages. Dragging down on an overflowing list
     * clears it, and scrolling back to the bottom sets it again.
     */
    private boolean canAutoScroll = true;
    /**
     * Seconds counted by runnableCredites since the last credit report; timeRule is 600 seconds.
     */
    public int time;
    public int timeRule = 60 * 10;
    /**
     * Size of the list at the last refresh, so that doChatPosReset can skip refreshing when
     * nothing new was added.
     */
    private int currPos;
    public boolean isFirstIn = true;
    public boolean isOverScreen = false;

    /**
     * Checks that the stored login token still matches the server's before the chat is revealed.
     */
    public void checkToken() {
        if (!NetworkUtils.isNetworkAvailable(mContext))
            return;
        HttpRequestBean request = new HttpRequestBean();
        request.setPath("/v1/publicuser/userinfo/token");
        request.setBsrqBean(new AgencyInfo());
        request.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                boolean pass = false;
                try {
                    // The stored token is hashed twice with MD5Util.getMD5Str, upper-casing each
                    // result, and the check passes only if the server result contains that string.
                    String sRemoteToken = MD5Util.getMD5Str(MD5Util.getMD5Str(SpManager.getLString("token")).toUpperCase()).toUpperCase();
                    String sLocalToken = "" + response.getResult();
                    pass = sLocalToken.contains(sRemoteToken);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally, so an exception during hashing still leaves pass false
                    // and sends the user to login.
                    if (!pass) {
                        ToastUtil.showToastCallBack("您的账号已在其他设备登录，请重新登录", 2, new ToastUtil.ItoastCallBack() {
                            @Override
                            public void doCallBack() {
                                updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
                            }
                        });
                    } else {
                        bind.lvChat.setVisibility(View.VISIBLE);
                        bind.chatLayout.setVisibility(View.VISIBLE);
                        bind.lockLayout.setVisibility(View.GONE);
                        // Starts the like counter and the credits timer only after a passed check;
                        // startCount guards against posting twice, but startRunnableCredites does
                        // not.
                        startCount();
                        startRunnableCredites();
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String result) {
                ToastUtil.showToastCallBack("您的账号已在其他设备登录，请重新登录", 2, new ToastUtil.ItoastCallBack() {
                    @Override
                    public void doCallBack() {
                        updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
                    }
                });
            }
        });
    }

    /**
     * Loads the lesson detail for sequenceNbr; sequenceNbr must be set first because it names both
     * the request and the local file path.
     */
    public void getRecordedDetail() {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Computed before the network check so saveData and syncLocalData have a path even when
        // offline.
        path = dir.getAbsolutePath() + "/" + sequenceNbr;
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.layoutNoNet.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
            return;
        } else {
            bind.layoutNoNet.llEmpty.setVisibility(View.GONE);
        }
        HttpRequestBean request = new HttpRequestBean();
        request.setRequestMethod("GET");
        request.setPath("/v1/mall/MallRecordStream/recordDetail/" + sequenceNbr);
        request.setBsrqBean(new AgencyInfo());
        subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // A null parse result, as with an empty body, shows the empty layout and stops, so
                // chat and playback never start.
                detailModel = gson.fromJson("" + response.getResult(), type);
                if (detailModel == null) {
                    setEmptyLyout();
                    return;
                }
                // getChatList reads detailModel, so it is called only after detailModel has been
                // assigned.
                getChatList();
                initZanCount();
                String realUrl = detailModel.getRecordPlayUrl();
                // The decoded URL is what gets played and later passed to the downloader.
                videoUrl = UrlCipher.getInstance().decrypt(realUrl);//解密
                LogUtils.d("videoUrl" + videoUrl);
                ((LiveRecordedDetailActivity) mContext).playVideo(videoUrl);
                // The fee is multiplied by 0.01 before twoDecimal formats it, so a fee of 1990
                // becomes 19.9; a formatted value of exactly "0.00" replaces the price with the
                // free label.
                final String xjPrice = NumberFormatUtil.twoDecimal(detailModel.getRecordFee() * 0.01 );
                bind.recordName.setText(detailModel.getRecordName());
                bind.teacherDetail.setText(detailModel.getLiveTeacherDetail());
                bind.priceText.setText("¥" + xjPrice);
                bind.teacherName.setText("名师：" + detailModel.getLiveTeacherName());
                if (TextUtils.equals("0.00", xjPrice)) {
                    bind.priceText.setText(R.string.freePay);
                }
                if (!TextUtils.isEmpty(detailModel.getInfomation())) {
                    // Product name is passed through Uri.encode because it can hold spaces or
                    // non-ASCII text; the info page is loaded only when the detail has information
                    // text.
                    String url = ServerUrls.goodRedioViewUrl + "?examCode=" + AppConfig.FindExamInfo.findExamId + "&token=" + SpManager.getLString("token") + "&groupGoodsType=RECORD" + "&sequenceNbr=" + detailModel.getSequenceNbr() + "&productName=" + Uri.encode(detailModel.getRecordName()) + "&agencyCode=" + AppConfig.appTag;
                    bind.webView.loadUrl(url);
                }
            }

            @Override
            public void onFailure(int resultCode, String result) {
                setEmptyLyout();
            }
        });
    }


    public void setEmptyLyout() {
        bind.emptyLayout.rootLayout.setVisibility(View.VISIBLE);
        bind.emptyLayout.emptyInfo.setText(mContext.getResources().getString(R.string.emptyInfoNew));
    }

    /**
     * Configures the info WebView with JavaScript, DOM storage, wide-viewport overview layout and
     * no caching.
     */
    public void setWebview() {
        bind.webView.getSettings().setJavaScriptEnabled(true);
        bind.webView.getSettings().setDomStorageEnabled(true);
        bind.webView.setWebViewClient(new WebViewClient());
        bind.webView.getSettings().setBuiltInZoomControls(false);
        bind.webView.getSettings().setSupportZoom(true);
        bind.webView.getSettings().setUseWideViewPort(true);
        bind.webView.getSettings().setLoadWithOverviewMode(true);
        bind.webView.getSettings().setAppCacheEnabled(false);
        bind.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        bind.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bind.webView.getSettings().setDomStorageEnabled(true);
        bind.webView.getSettings().setDisplayZoomControls(true);
        bind.webView.getSettings().setUseWideViewPort(true);
        bind.webView.getSettings().setAllowFileAccess(true);
        bind.webView.getSettings().setJavaScriptEnabled(true);
        bind.webView.getSettings().setDatabaseEnabled(true);
        bind.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the plain client set above; returning true makes the WebView ignore link
        // navigation for this request-based callback.
        bind.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            // Allows mixed HTTP/HTTPS content on API 21 and up, where the constant exists.
            bind.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        bind.webView.getSettings().setBlockNetworkImage(false);
        // 排版适应屏幕
        bind.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Static flag shared across instances; while it is true, runnableMsg keeps rescheduling but
     * skips refreshing the chat.
     */
    public static boolean isSpeed = false;

    @Override
    public void onClick(View view) {
        // Every click is blocked when offline, including the lock notice.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        switch (view.getId()) {
            case R.id.downLoad:
                // Only state 0 starts a download; clicks while downloading or finished do nothing.
                switch (stata) {
                    case 0:
                        // On a non-Wi-Fi network the user must confirm in showWifiDialog, and that
                        // path starts the download without calling doCount.
                        if (!cn.jzvd.JZUtils.isWifiConnected(mContext)) {
                            showWifiDialog();
                            return;
                        }
                        doCount("video_download");
                        startDownload();
                        break;
                }
                break;
            case R.id.imageLock:
                ToastUtil.showShort(mContext.getResources().getString(R.string.unPayNotice));
                break;
        }
    }

    /**
     * Restores download state for this lesson and user from the local DAO, then updates the
     * button.
     */
    public void syncLocalData() {
        VedioModelDao vedioModelDao = AppContext.getInstance().getDaoSession().getVedioModelDao();
        if (vedioModelDao == null) {
            setDownState();
            return;
        }
        // The key is sequenceNbr with the phone appended, so each logged-in user has a separate
        // record for the same lesson; when several rows match, the first decides the state.
        List<VideoRecord> list = vedioModelDao.queryBuilder().where(VedioModelDao.Properties.IdNbr.eq(sequenceNbr + SpManager.getLString("phone"))).list();
        if (!ArrayUtil.isEmpty(list)) {
            stata = list.get(0).getStatus();
        }
        // A finished download without Wi-Fi triggers the cached notice.
        if (2 == stata && !cn.jzvd.JZUtils.isWifiConnected(mContext)) {
            ToastUtil.showShort(mContext.getResources().getString(R.string.cached));
        }
        setDownState();
    }

    public void setDownState() {
        // The text is grey only in the finished state.
        bind.downloadText.setTextColor(stata == 2 ? Color.parseColor("#999999") : mContext.getResources().getColor(R.color.header_top_bg));
        switch (stata) {
            case 0:
                bind.downloadIcon.setImageResource(R.mipmap.icon_downloadclass);
                bind.downloadText.setText(R.string.toDownload);
                break;
            case 1:
                bind.downloadIcon.setImageResource(R.mipmap.icon_downloadingclass);
                bind.downloadText.setText(R.string.downloading);
                break;
            case 2:
                bind.downloadIcon.setImageResource(R.mipmap.icon_downloadclass_success);
                bind.downloadText.setText(R.string.downFinish);
                break;
        }
    }

    /**
     * Marks and saves state 1 before the request starts, so a reopened screen sees the download as
     * in progress.
     */
    private void startDownload() {
        stata = 1;
        setDownState();
        saveData();
        // Captures this download's generation. Each callback compares it with downloadGen and
        // returns early if a cancel or a newer download has bumped it.
        final int gen = ++downloadGen;
        // Saves into dir under the name sequenceNbr, the same file that path refers to.
        DownloadManager.downloadFile(videoUrl, dir.getAbsolutePath(), sequenceNbr, new DownloadManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (gen != downloadGen) return;
                LogUtils.d("下载失败" + e.getMessage());
                stata = 0;
                saveData();
                setDownState();
                ToastUtil.showShort(R.string.downLoadError);
            }

            @Override
            public void onResponse(Object response) {
                if (gen != downloadGen) return;
                stata = 2;
                saveData();
                setDownState();
            }

            @Override
            public void onProgress(double progress, double total) {
            }
        });
    }

    /**
     * Writes the current download state on AppContext's background executor. stata is read when
     * the task runs, not when saveData is called.
     */
    public void saveData() {
        AppContext.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VideoRecord videoRecord = new VideoRecord();
                videoRecord.setVideoUrl(videoUrl);
                videoRecord.setPath(path);
                videoRecord.setStatus(stata);
                videoRecord.setIdNbr(sequenceNbr + SpManager.getLString("phone"));
                videoRecord.setPhone(SpManager.getLString("phone"));
                // insertOrReplace overwrites an existing row with the same key instead of adding a
                // duplicate.
                AppContext.getInstance().getDaoSession().getVedioModelDao().insertOrReplace(videoRecord);
            }
        });
    }

    /**
     * Asks before downloading over mobile data; only the positive button starts the download,
     * while cancel and back just close the dialog.
     */
    public void showWifiDialog() {
        AlertDialog.Builder mWifiDialog = new AlertDialog.Builder(mContext);
        mWifiDialog.setMessage(mContext.getString(R.string.not_wifi));
        mWifiDialog.setPositiveButton(mContext.getString(R.string.not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        mWifiDialog.setNegativeButton(mContext.getString(R.string.not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        mWifiDialog.create().show();
    }

    /**
     * Builds the adapter lazily on the first call. It also creates the welcome message that
     * getChatList, doChatPosReset and reSetMsgList depend on, so it must run before those.
     */
    public ChatRecordAdapter getAdapter() {
        if (adapter == null) {
            buildMessage();
            list.add(message);
            adapter = new ChatRecordAdapter(mContext, R.layout.live_msg_list_item, list);
            // Touch slop is the minimum finger travel before the touch listener counts a move as a
            // drag.
            mTouchShop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            bind.lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    //这里的if判断是listview滚动到了最顶部，还没拉动
                    if (firstVisibleItem == 0) {
                        //得到第一个List Item的view
                        View firstVisibleItemView = bind.lvChat.getChildAt(0);
                        if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                            LogUtils.d("ListView--->##### 滚动到顶部 #####");
                        }
                    } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView = bind.lvChat.getChildAt(bind.lvChat.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == bind.lvChat.getHeight()) {
                            LogUtils.d("ListView--->##### 滚动到底部 ######");
                            bind.toBottom.setVisibility(View.GONE);
                            canAutoScroll = true;
                        }
                    }
                    // Updated on every scroll; the touch listener uses it to decide whether the
                    // jump-to-bottom button makes sense.
                    isOverScreen = totalItemCount > visibleItemCount;
                }
            });
            bind.lvChat.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mFirstY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mCurrentY = event.getY();
                            // A finger moving down by more than the slop scrolls back through
                            // older messages, so auto-scroll stops when the list overflows the
                            // screen.
                            if (mCurrentY - mFirstY > mTouchShop) {//下滑
                                direction = 0;
                                bind.toBottom.setVisibility(isOverScreen ? View.VISIBLE : View.GONE);
                            } else if (mFirstY - mCurrentY > mTouchShop) {//上滑.
                                direction = 1;
                            }
                            if (direction != 1 && direction == 0) {
                                canAutoScroll = isOverScreen ? false : canAutoScroll;
                            }
                            break;
                    }
                    // Returns false so the ListView still handles the touch and scrolls normally.
                    return false;
                }
            });
        }
        return adapter;
    }

    /**
     * Each cycle draws dZanCount from 1 to randomSteep and starts a burst. For example, 3 gives
     * four visible increments 300 ms apart, and the next cycle follows 3000 ms later.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dZanCount = random.nextInt(randomSteep) + 1;
            autoDz();
            // Setting isStopDz ends the cycle after this run, although the current burst still
            // finishes.
            if (!isStopDz)
                handler.postDelayed(this, zanTimeSpeet);
        }
    };
    /**
     * Ticks once per second. time is logged and then incremented; when it reaches timeRule (600),
     * doCreditsCount is called and time restarts, so reports come 600 ticks apart, the first on
     * tick 601.
     */
    public Runnable runnableCredites = new Runnable() {
        @Override
        public void run() {
            if (timeRule == time) {
                doCreditsCount("LOOK_REPLAY", timeRule);
                time = 0;
            }
            handler.postDelayed(this, 1 * 1000);//每一秒执行一次runnable.
            LogUtils.d("timer===" + time++);
        }
    };

    /**
     * Posts runnable once; it then keeps reposting itself until isStopDz is set.
     */
    public void startCount() {
        if (!hasStartDz) {
            handler.postDelayed(runnable, zanTimeSpeet);
            hasStartDz = true;
        }
    }

    public void startRunnableCredites() {
        handler.postDelayed(runnableCredites, 1 * 1000);//每一秒执行一次runnable.
    }

    /**
     * Sets a starting like count from the playback position using an arctangent curve. At 0 s it
     * is 400 × (atan(−4) + π/2) ≈ 97.99, truncated to 97; at 400 s it is about 628; it approaches
     * about 1256 for long positions.
     */
    public void initZanCount() {
        long sec = bind.videoPlayer.getCurrentPositionWhenPlaying() / 1000;
        double curve = Math.atan((sec - 400.0) / 100.0) + (Math.PI / 2);
        zanCount = (long) (400 * curve);
        bind.zanCountText.setText("" + zanCount);
    }

    /**
     * Touch tracking state for the chat list: Y at finger down, the latest Y, the slop threshold
     * and the last drag direction (0 down, 1 up).
     */
    protected float mCurrentY;
    protected float mFirstY;
    private int mTouchShop;
    protected int direction;

    /**
     * Refreshes the chat once per batch interval. The delay is recomputed each time, so a speed
     * change takes effect from the next post.
     */
    public Runnable runnableMsg = new Runnable() {
        @Override
        public void run() {
            if (!isSpeed) {
                doChatPosReset(false, false);
            }
            handler.postDelayed(runnableMsg, (long) (AppConfig.timeoutMillis / cn.jzvd.JZMediaManager.instance().jzMediaInterface.getSpeed()));
        }
    };

    public void startMsgList() {
        handler.postDelayed(runnableMsg, (long) (AppConfig.timeoutMillis / cn.jzvd.JZMediaManager.instance().jzMediaInterface.getSpeed()));
    }

    /**
     * Shows every batch whose interval has fully elapsed at the current playback position.
     * isSeekTo hides the jump button and jumps straight to the end; isAllList shows all batches
     * regardless of time.
     */
    public void doChatPosReset(boolean isSeekTo, boolean isAllList) {
        if (isSeekTo) {
            bind.toBottom.setVisibility(View.GONE);
        }
        // A single batch holding one record means only the welcome message, so there is nothing
        // to refresh.
        if (bigList.size() == 1 && bigList.get(0).size() == 1) { //只有一条不刷新列表
            return;
        }
        long currPlayTime = bind.videoPlayer.getCurrentPositionWhenPlaying();
        // Under 5 seconds only the welcome message is shown. This also resets the list after a
        // seek back to the start.
        if (currPlayTime < 5000) { //时间小于5s;
            list.clear();
            buildMessage();
            list.add(message);
            adapter.notifyDataSetChanged();
        } else {
            // Whole intervals elapsed: with an interval of 10000 ms at speed 1, a position of
            // 35000 ms gives 3, so batches 0 to 2 are shown; the count is capped at the number of
            // batches.
            int divPartition = (int) (currPlayTime / (AppConfig.timeoutMillis / cn.jzvd.JZMediaManager.instance().jzMediaInterface.getSpeed()));
            int currentPos = isAllList ? bigList.size() : (divPartition > bigList.size() ? bigList.size() : divPartition);
            list.clear();
            for (int i = 0; i < currentPos; i++) {
                try {
                    list.addAll(bigList.get(i));
                } catch (Exception e) {
                }
            }
            // list has already been rebuilt with the same content, so skipping notify and scroll
            // leaves the view unchanged.
            if (currPos == list.size()) {
                LogUtils.d("无新增数据不刷新列表");
                return;
            }
            currPos = list.size();
            adapter.notifyDataSetChanged();
            LogUtils.d("------pos------->" + currPos + "-----isSeekTo-------->" + isSeekTo);
            // A seek or first entry jumps straight to the end; otherwise the scroll is posted so
            // it runs after the adapter's new rows are laid out, then glides over 2000 ms.
            if (canAutoScroll && currPos > 0) {
                if (isSeekTo || isFirstIn) {
                    bind.lvChat.setSelection(currPos);
                    isFirstIn = false;
                } else {
                    bind.lvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            bind.lvChat.smoothScrollToPositionFromTop(currPos, 0, 2000);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches chat history for the lesson's live stream; it needs detailModel and the welcome
     * message to exist already.
     */
    public void getChatList() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.layoutNoNet.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
            return;
        } else {
            bind.layoutNoNet.llEmpty.setVisibility(View.GONE);
        }
        HttpRequestBean request = new HttpRequestBean();
        request.setRequestMethod("GET");
        request.setPath("/v1/mall/MallLiveStream/chatRecords/" + detailModel.getLiveStreamId());
        request.setBsrqBean(new AgencyInfo());
        subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // Parsing happens on the background executor, and startMsgList then posts to the
                // Handler, which runs runnableMsg on the Handler's own thread.
                AppContext.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<List<ChatRecord>> batches = gson.fromJson("" + response.getResult(), bigListType);
                        bigList.clear();
                        // With no history, a single batch holding only the welcome message is
                        // made, which doChatPosReset treats as nothing to refresh.
                        if (batches == null || batches.size() == 0) {
                            batches = new ArrayList<>();
                            List<ChatRecord> diff = new ArrayList<>();
                            diff.add(message);
                            batches.add(diff);
                        } else { //元数据第一个不是开始消息.插入第一个
                            batches.get(0).add(0, message);
                        }
                        bigList.addAll(batches);
                        startMsgList();
                    }
                });
            }

            @Override
            public void onFailure(int resultCode, String result) {
            }
        });
    }

    /**
     * Builds the fixed system welcome record and assigns it to the field. The local named message
     * shadows the field, so only the last line sets this.message.
     */
    private void buildMessage() {
        message = new ChatRecord();
        ChatRecord.ChatRecordBody body = new ChatRecord.ChatRecordBody();
        ChatRecord.ChatRecordBody.ChatRecordPayload payload = new ChatRecord.ChatRecordBody.ChatRecordPayload();
        ChatRecord.ChatRecordBody.ChatRecordPayload.ChatRecordMessage message = new ChatRecord.ChatRecordBody.ChatRecordPayload.ChatRecordMessage();
        message.setMsg("欢迎进入直播间，青禾课堂平台依法对直播内容进行24小时巡查，禁止传播违法违规、封建迷信、暴力血腥、低俗色情、招嫖诈骗、违禁品等不良信息，坚决维护青少年群体精神文明健康。请勿轻信各类招聘征婚、刷钻、购买、电商贩卖等广告信息，以免上当受骗。");
        ChatRecord.ChatRecordBody.ChatRecordPayload.ChatRecordExt ext = new ChatRecord.ChatRecordBody.ChatRecordPayload.ChatRecordExt();
        // The avatar field is filled with the stored phone value, and the nickname marks the
        // record as a system notice.
        ext.setAvatar(SpManager.getLString("phone"));
        ext.setNickName("【系统通知】");
        ext.setRoleType("user");
        List<ChatRecord.ChatRecordBody.ChatRecordPayload.ChatRecordMessage> messagesList = new ArrayList<>();
        messagesList.add(message);
        payload.setBodies(messagesList);
        payload.setExt(ext);
        body.setPayload(payload);
        this.message.setChatRecor(body);
    }

    /**
     * Drops all shown chat back to the welcome message; adapter must already exist.
     */
    public void reSetMsgList() {
        list.clear();
        list.add(message);
        bind.toBottom.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the tourist notice, then opens login with isToMain set once the toast callback fires.
     */
    public void toLogin() {
        ToastUtil.showToastCallBack(mContext.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
            @Override
            public void doCallBack() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isToMain", true);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Acts only while downloading; bumping downloadGen makes the pending download's callbacks
     * return early, and the idle state is saved and shown.
     */
    public void cancleDownLoad() {
        if (stata == 1) { //下载中;
            downloadGen++;
            stata = 0;
            saveData();
            setDownState();
        }
    }

    /**
     * Starts one like burst 300 ms from now.
     */
    public void autoDz() {
        handler.postDelayed(dZanRunnable, zanAnimiSpeet);
    }

    /**
     * Adds one like per run and reposts while dZanCount is positive, so a burst adds dZanCount + 1
     * in total.
     */
    public Runnable dZanRunnable = new Runnable() {
        @Override
        public void run() {
            zanCount += 1;
            bind.zanCountText.setText(zanCount + "");
            if (dZanCount > 0) {
                dZanCount--;
                handler.postDelayed(dZanRunnable, zanAnimiSpeet);
            } else {
                handler.removeCallbacks(dZanRunnable);
            }
        }
    };

}
