/*
 * Drives the chat side of a live-stream screen on top of the EMClient chat SDK. login() signs in
 * or reuses an earlier session, then handler message 0 fetches the user's role over HTTP, and
 * applyRoleAndJoin() stores it and calls joinRoom(), which registers the message listener on
 * success. SDK callbacks never change the views directly; they post numbered messages to handler,
 * which appends to list, refreshes the adapter and decides whether to auto-scroll. The static
 * flags AppConfig.FeatureFlags.enableSplash and enableSync record login and room-join success, and
 * addMsg() refuses to send until both are set. Alongside the chat it runs a timed counter in
 * zanCountText, polls the stream status in checkError(), and tears the session down in
 * exitChatRoom().
 */
package com.jalrodex.medicine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import cn.jzvd.JzVideoPlayer;
import cn.jzvd.JzVideoPlayerStandard;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ChatMessageAdapter;
import com.jalrodex.medicine.binding.LiveDetailBinding;
import com.jalrodex.medicine.model.LiveDetailModel;
import com.jalrodex.medicine.tools.BoundedMessageList;
import com.jalrodex.medicine.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.KeyboardUtils;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.TimeUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bind, mContext, updataView and subscription are not declared here and come from BaseViewModel.
 */
public class LiveChatFragment extends BaseViewModel<LiveDetailBinding> {
    private EMMessageListener msgListener;
    private EMConnectionListener connectionListener;
    /**
     * Backs the chat adapter and is changed only inside handler (cases 1, 2 and 888), never from
     * the SDK callbacks themselves.
     */
    public BoundedMessageList<EMMessage> list = new BoundedMessageList<>(Integer.MAX_VALUE);
    private ChatMessageAdapter adapter;
    public LiveDetailModel liveDetailModel;
    /**
     * Starts from the role saved by an earlier applyRoleAndJoin(), is replaced by getRoleType(),
     * and is attached to every outgoing message in addMsg().
     */
    String roleType = SpManager.getLString("hxRoleType");
    /**
     * Seconds since the scheduled start, computed by initZanCount() only while still 0, then fed
     * into the counter curve.
     */
    public long startLiveTime = 0;
    /**
     * Time in milliseconds of the last batch posted by the message listener; used to throttle
     * batches to one per 200 ms.
     */
    long startTime = 0;
    public String roomId = "";
    public boolean isFrist = false;
    /**
     * Set once checkError() handles a terminal stream status; after that checkError() does
     * nothing.
     */
    private boolean hasChecked;
    /**
     * Time of the last status request in checkError(); requests are at least 2 seconds apart.
     */
    private long startCheckTime;
    /**
     * Cleared when the user drags down through the list, set again when the list reaches the
     * bottom or the user sends a message; new messages scroll the list only while it is true.
     */
    private boolean canAutoScroll = true;
    /**
     * True when the list holds more items than fit on screen; the toBottom button is shown on a
     * downward drag only in that case.
     */
    public boolean isOverScreen = false;
    protected float mFirstY;
    protected float mCurrentY;
    protected int direction; //0是向下，1是向上
    /**
     * System touch slop in pixels; finger movement smaller than this is not treated as a drag.
     */
    private int mTouchShop;
    /**
     * Number shown in zanCountText; seeded by initZanCount() and raised by dZanRunnable and
     * addZanCount().
     */
    public long zanCount = 0;
    /**
     * Remaining extra steps of the current dZanRunnable burst.
     */
    int dZanCount = 0;
    /**
     * Once true, runnable stops rescheduling itself, so no new bursts start.
     */
    public boolean isStopDz = false;
    public boolean hasStartDz = false;
    private Random random = new Random();
    /**
     * Burst sizes come from nextInt(randomSteep) + 1, i.e. 1 to 4; runnable fires every
     * zanTimeSpeet ms (3 s) and burst steps are zanAnimiSpeet ms (300 ms) apart.
     */
    private int randomSteep = 4;
    private int zanTimeSpeet = 3 * 1000;
    private int zanAnimiSpeet = 300;
    /**
     * Start of the current viewing period in milliseconds; checkError() turns the time since it
     * into seconds when the stream ends.
     */
    public long startPlayTime;
    /**
     * Makes the viewing time be reported at most once.
     */
    public boolean isStopLive = false;

    /**
     * Creates the adapter once but reinstalls the scroll and touch listeners and calls
     * startCount() on every call; startCount() is guarded, so repeated calls do not start a second
     * timer.
     */
    public ChatMessageAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ChatMessageAdapter(mContext, R.layout.live_msg_list_item, list);
        }
        startCount();
        mTouchShop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        bind.lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断滚动到顶部
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = bind.lvChat.getChildAt(0);
                    // Only logs; reaching the top changes no state.
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        LogUtils.d("ListView--->##### 滚动到顶部 #####");
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // The last item is visible; it counts as the bottom only when its bottom edge
                    // meets the list's height, i.e. fully scrolled.
                    View lastVisibleItemView = bind.lvChat.getChildAt(bind.lvChat.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == bind.lvChat.getHeight()) {
                        LogUtils.d("ListView--->##### 滚动到底部 ######");
                        // At the true bottom the jump button is hidden and auto-scroll resumes, so
                        // later messages are followed again.
                        bind.toBottom.setVisibility(View.GONE);
                        bind.toBottom.setText(R.string.toBottom);
                        canAutoScroll = true;
                    }
                }
                // Recomputed on every scroll callback; e.g. 30 items with 12 visible gives true, 8
                // items with 8 visible gives false.
                isOverScreen = totalItemCount > visibleItemCount;
            }
        });
        bind.lvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger went down so later moves are measured against
                        // it.
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Finger moved down by more than the slop, dragging the list toward
                        // earlier items: show the jump button if the list overflows and stop
                        // following new messages.
                        if ((mCurrentY - mFirstY) > mTouchShop) {
                            direction = 0;
                            bind.toBottom.setVisibility(isOverScreen ? View.VISIBLE : View.GONE);
                            bind.toBottom.setText(R.string.toBottom);
                        } else if ((mFirstY - mCurrentY) > mTouchShop) {
                            direction = 1;
                        }
                        // direction keeps its last value between gestures and starts at 0, so a
                        // move inside the slop still clears auto-scroll if no upward drag has been
                        // recorded since.
                        if (direction == 0) {
                            canAutoScroll = false;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ListView, so normal scrolling still
                // works.
                return false;
            }
        });
        return adapter;
    }

    /**
     * Posts runnable 3 s after the first call; hasStartDz makes later calls no-ops.
     */
    public void startCount() {
        if (!hasStartDz) {
            handler.postDelayed(runnable, zanTimeSpeet);
            hasStartDz = true;
        }
    }

    /**
     * 发送文字消息
     *
     * @param content
     */
    public void addMsg(String content) {
        // With no network the text is kept and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        // Without IM credentials nothing can be sent.
        if (liveDetailModel == null || TextUtils.isEmpty(liveDetailModel.getImUserId()) || TextUtils.isEmpty(liveDetailModel.getImUserPass())) {
            ToastUtil.showShort(R.string.joinHxFull);
            return;
        } else {
            // Both flags must be set: enableSplash by login() and enableSync by joinRoom().
            // Otherwise this message is dropped and login() is retried, which on success leads
            // back to joinRoom().
            if (!AppConfig.FeatureFlags.enableSplash || !AppConfig.FeatureFlags.enableSync) {
                ToastUtil.showShort(R.string.joinHxError);
                login();
                return;
            }
            // Addressed to roomId as a chat-room message; the attributes carry the sender's stored
            // nickname, avatar, role and phone.
            EMMessage message = EMMessage.createTxtSendMessage(content, roomId);
            message.setChatType(EMMessage.ChatType.ChatRoom);
            message.setAttribute("nickName", SpManager.getLString("nickname"));
            message.setAttribute("avatar", SpManager.getLString("headimgurl"));
            message.setAttribute("roleType", roleType);
            message.setAttribute("mobile", SpManager.getLString("phone"));
            // No send callback is passed; the message is added to the local list right away
            // through handler case 2, not after delivery.
            EMClient.getInstance().chatManager().sendMessage(message);
            bind.etMessage.setText("");
            Message msg = new Message();
            msg.what = 2;
            msg.obj = message;
            // Sending turns auto-scroll back on so the user's own message scrolls into view.
            canAutoScroll = true;
            handler.sendMessage(msg);
            KeyboardUtils.hideKeywordMethod((Activity) mContext);
        }

    }

    /**
     * Joins roomId; success registers the message listener and sets enableSync, failure clears it,
     * which makes addMsg() refuse to send.
     */
    public void joinRoom() {
        // 加入聊天室
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                LogUtils.d("加入聊天室成功！");
                registerMessageListener();
                AppConfig.FeatureFlags.enableSync = true;
            }

            @Override
            public void onError(int i, String s) {
                AppConfig.FeatureFlags.enableSync = false;
                LogUtils.d("加入聊天室失败！" + s);
            }
        });
    }

    // 接收消息
    private void registerMessageListener() {
        // Only one listener is kept; exitChatRoom() nulls it so a later join can register again.
        if (msgListener != null) {
            return;
        }
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                List<EMMessage> roomMessages = new ArrayList<>();
                // Keeps only chat-room messages addressed to roomId; anything else reported here
                // is ignored.
                for (EMMessage m : messages) {
                    if (m.getChatType() == EMMessage.ChatType.ChatRoom && TextUtils.equals(m.getTo(), roomId)) {
                        roomMessages.add(m);
                    }
                }
                if (roomMessages.isEmpty()) {
                    return;
                }
                long thisTime = System.currentTimeMillis();
                // Batches arriving within 200 ms of the last posted one are not posted and so
                // never shown; e.g. batches at 0, 150 and 260 ms post the first and third.
                if (thisTime - startTime > 200) {
                    startTime = thisTime;
                    Message msg = new Message();
                    // The filtered list, not the SDK's list, is handed to the handler.
                    msg.obj = roomMessages;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * new Handler() binds to the looper of the thread that creates this object; it is the one
     * place where list and the chat views change. Codes: -999 offline, 0 fetch role, 1 received
     * batch, 2 own message, 888 notice.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the connection listener on disconnect code 206: pause the video, then
                // offer to open LoginActivity; exceptions while showing the dialog are swallowed.
                case -999:
                    try {
                        cn.jzvd.JZMediaManager.instance().pause();
                        DialogUtils.showSureDialog(mContext, "您已离线，是否重新登录?", "去登录", new DialogUtils.ISingleBtnDialogCallBack() {
                            @Override
                            public void doSure() {
                                updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 0:
                    // Sent after login succeeds or reports code 200; fetching the role leads on to
                    // joinRoom().
                    getRoleType();

                    break;
                case 1:
                    // The button text switches to the new-messages string even when the list will
                    // auto-scroll; the button itself only shows after a downward drag.
                    bind.toBottom.setText(R.string.toBottomHasMsg);
                    List<EMMessage> receivedMessages = (List<EMMessage>) msg.obj;
                    if (receivedMessages != null && receivedMessages.size() > 0) {
                        list.addAll(receivedMessages);
                        adapter.notifyDataSetChanged();
                        // Follows new messages only when the user has not scrolled away.
                        if (canAutoScroll) {
                            bind.lvChat.smoothScrollToPositionFromTop(list.size(), 0, 500);
                        }
                    }
                    break;
                case 2:
                    EMMessage message = (EMMessage) msg.obj;
                    if (message != null) {
                        list.add(message);
                        adapter.notifyDataSetChanged();
                        if (canAutoScroll) {
                            bind.lvChat.smoothScrollToPositionFromTop(list.size(), 0, 500);
                        }
                    }
                    break;
                case 888:
                    // Builds a system notice locally, never sends it, and prepends it at index 0
                    // with a fixed nickname and roleType user.
                    EMMessage welcomeNotice = EMMessage.createTxtSendMessage("欢迎进入直播间，晨曦学堂平台依法对直播内容进行24小时巡查，禁止传播违法违规、封建迷信、暴力血腥、低俗色情、招嫖诈骗、违禁品等不良信息，坚决维护青少年群体精神文明健康。请勿轻信各类招聘征婚、刷钻、购买、电商贩卖等广告信息，以免上当受骗。", roomId);
                    welcomeNotice.setAttribute("nickName", "【系统通知】");
                    welcomeNotice.setAttribute("roleType", "user");
                    welcomeNotice.setAttribute("mobile", SpManager.getLString("phone"));
                    list.add(0, welcomeNotice);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //登录聊天服务器，如果未登录，则登录，否则直接加入聊天室
    public void login() {
        // Without IM credentials login is skipped entirely, so handler message 0 and the room join
        // never happen.
        if (liveDetailModel == null || TextUtils.isEmpty(liveDetailModel.getImUserId()) || TextUtils.isEmpty(liveDetailModel.getImUserPass())) {
            return;
        }
        // The connection listener is added once and kept until exitChatRoom. A disconnect with
        // code 206 raises the relogin dialog.
        if (connectionListener == null) {
            connectionListener = new EMConnectionListener() {
                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected(int errorCode) {
                    // 提示重新登录
                    if (errorCode == 206) {
                        handler.sendEmptyMessage(-999);
                    }
                }
            };
            EMClient.getInstance().addConnectionListener(connectionListener);
        }
        // 判断当前用户是否登录过
        if (EMClient.getInstance().isLoggedInBefore()) {
            // An earlier session is reused without calling login, and the flow continues at
            // handler message 0.
            AppConfig.FeatureFlags.enableSplash = true;
            handler.sendEmptyMessage(0);

        } else {
            EMClient.getInstance().login(liveDetailModel.getImUserId(), liveDetailModel.getImUserPass(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Loads groups and conversations before the flow continues.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    LogUtils.d("登录聊天服务器成功！");
                    AppConfig.FeatureFlags.enableSplash = true;
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    // Any error clears enableSplash first; only code 200 sets it back and
                    // continues like a success, the other codes are only logged.
                    AppConfig.FeatureFlags.enableSplash = false;
                    switch (code){
                        case 2:
                            LogUtils.d("网络错误" + " code: " + code + ", message:" + message);
                            break;
                        case 200:
                            LogUtils.d("用户登录"  + " code: " + code + ", message:" + message);
                            AppConfig.FeatureFlags.enableSplash = true;
                            handler.sendEmptyMessage(0);
                            break;
                        case 203:
                            LogUtils.d("用户已退出"  + " code: " + code + ", message:" + message);
                            break;
                        case 205:
                            LogUtils.d("参数不合法，一般情况是username 使用了uuid导致，不能使用uuid注册"  + " code: " + code + ", message:" + message);
                            break;
                        case 208:
                            LogUtils.d("账户注册失败"  + " code: " + code + ", message:" + message);
                            break;
                        case 303:
                            LogUtils.d("服务器未知错误"  + " code: " + code + ", message:" + message);
                            break;
                        default:
                            LogUtils.d("ml_sign_up_failed" + " code: " + code + ", message:" + message);
                            break;
                    }

                }
            });
        }
    }

    /**
     * Fetches the role for the stored phone number; success, parse failure and request failure all
     * end in applyRoleAndJoin(), so a join is attempted whatever the outcome.
     */
    public void getRoleType() {
        if (liveDetailModel == null) {
            return;
        }

        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/mall/MallLiveStream/chat/" + SpManager.getLString("phone"));
        requestBean.setRequestMethod("GET");
        requestBean.setBsrqBean(new AgencyInfo());

        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                JSONObject jsonObject = null;
                try {
                    // The result is turned into a string before parsing; a missing roleName yields
                    // an empty string, which applyRoleAndJoin() turns into user.
                    jsonObject = new JSONObject("" + response.getResult());
                    roleType = jsonObject.optString("roleName");
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    applyRoleAndJoin();
                }

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                applyRoleAndJoin();
            }
        });

    }

    private void applyRoleAndJoin() {
        // Empty roles default to user; the result is saved under hxRoleType, where the roleType
        // field reads its starting value.
        roleType = TextUtils.isEmpty(roleType) ? "user" : roleType;
        SpManager.setLString("hxRoleType", roleType);
        joinRoom();
    }

    //断网
    public void checkError() {
        // Stops for good once a terminal status was handled, and does nothing before the detail
        // model is set.
        if (hasChecked || liveDetailModel == null) return;
        long thisTime = System.currentTimeMillis();
        long mLastTime = thisTime - startCheckTime;
        long seconds = mLastTime / 1000;
        // Whole seconds, so a call 1.9 s after the last request does nothing and one at 2.0 s
        // proceeds.
        if (seconds >= 2) {
            // Updated before sending, so calls during a pending request are throttled too.
            startCheckTime = thisTime;
            HttpRequestBean requestBean = new HttpRequestBean();
            requestBean.setPath("/v1/mall/MallLiveStream/publish/" + liveDetailModel.getLiveStreamId());
            requestBean.setRequestMethod("GET");
            requestBean.setBsrqBean(new AgencyInfo());
            subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    JSONObject jsonObject = null;
                    String liveStatus = "";
                    try {
                        jsonObject = new JSONObject("" + response.getResult());
                        // A parse failure leaves liveStatus empty, which matches none of the
                        // statuses below, so hasChecked stays false and polling continues.
                        liveStatus = "" + jsonObject.optString("liveStatus");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Discontinued: pause playback, release all players if still loading, and
                        // stop polling.
                        if ((TextUtils.equals(liveStatus, "LIVE_DISCONTINUE"))) {
                            cn.jzvd.JZMediaManager.instance().pause();
                            if (bind.videoPlayer.loadingProgressBar.isShown()) {
                                JzVideoPlayerStandard.releaseAllVideos();
                            }
                            ToastUtil.showShort("网络竟然崩溃了，老师正在努力赶来");
                            hasChecked = true;
                        } else if (TextUtils.equals(liveStatus, "LIVE_OVER")) {
                            ToastUtil.showShort("直播已结束");
                            hasChecked = true;
                            // Reported once per stream: e.g. startPlayTime 90,000 ms ago gives 90
                            // seconds passed to doCreditsCount with LOOK_TKTV; a zero
                            // startPlayTime or under one second reports nothing and leaves
                            // isStopLive false.
                            if (!isStopLive) {
                                long seconds = (System.currentTimeMillis() - startPlayTime) / 1000;
                                if (startPlayTime != 0 && seconds > 0) {
                                    startPlayTime = System.currentTimeMillis();
                                    doCreditsCount("LOOK_TKTV", (int) seconds);
                                    isStopLive = true;
                                }
                            }
                        } else if (TextUtils.equals(liveStatus, "DISABLED")) {
                            ToastUtil.showShort("直播已被禁止");
                            // Disabled: release all players and stop polling.
                            JzVideoPlayer.releaseAllVideos();
                            hasChecked = true;
                        }
                    }

                }

                // A failed request leaves hasChecked false, so a call 2 s later tries again.
                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });

        }

    }

    /**
     * Leaves the room, removes both listeners and nulls them so login() and
     * registerMessageListener() can add fresh ones, logs out with true as the first argument
     * ignoring its outcome, then calls exitImApi().
     */
    public void exitChatRoom() {
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
        if (msgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            msgListener = null;
        }
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
        LogUtils.d("离开聊天室");
        exitImApi();
    }

    /**
     * Notifies the server for the stored userId; skipped when the model or its IM user id is
     * missing, and both outcomes are ignored.
     */
    public void exitImApi() {
        if (liveDetailModel == null || TextUtils.isEmpty(liveDetailModel.getImUserId())) {
            return;
        }
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setPath("/v1/mall/MallLiveStream/im/" + SpManager.getLString("userId"));
        requestBean.setRequestMethod("GET");
        requestBean.setBsrqBean(new AgencyInfo());

        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {

            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Starts one burst of dZanRunnable after 300 ms.
     */
    public void autoDz() {
        handler.postDelayed(dZanRunnable, zanAnimiSpeet);
    }


    /**
     * Every 3 s picks a burst size of 1 to 4 and starts a burst, rescheduling itself until
     * isStopDz is set.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dZanCount = random.nextInt(randomSteep) + 1;
            autoDz();
            if (!isStopDz) {
                handler.postDelayed(this, zanTimeSpeet);
            }
        }
    };

    /**
     * Each run adds one, so a burst runs dZanCount + 1 times: with dZanCount 2 the runs leave it
     * at 1, 0, then stop, adding 3 at 300, 600 and 900 ms.
     */
    public Runnable dZanRunnable = new Runnable() {
        @Override
        public void run() {
            zanCount++;
            bind.zanCountText.setText("" + zanCount);
            // The animation is skipped when the player's currentScreen is 2; the count still
            // rises.
            if (bind.videoPlayer.currentScreen != 2) {
                bind.zanView.playZanAnim(mContext);
            }
            if (dZanCount > 0) {
                dZanCount--;
                handler.postDelayed(dZanRunnable, zanAnimiSpeet);
            } else {
                // Clears any pending copy so the burst ends here.
                handler.removeCallbacks(dZanRunnable);
            }
        }
    };

    /**
     * Adds one immediately, with no animation or burst.
     */
    public void addZanCount() {
        zanCount++;
        bind.zanCountText.setText("" + zanCount);
    }

    /**
     * Seeds zanCount from how long the stream has run, on an arctangent curve rising from 97 at 0
     * s through 628 at 400 s toward about 1256.
     */
    public void initZanCount() {
        if (startLiveTime == 0) {
            try {
                // Current time in seconds minus the TimeUtils.dateToStamp value; if this throws,
                // startLiveTime stays 0, which gives 97.
                startLiveTime = System.currentTimeMillis() / 1000 - TimeUtils.dateToStamp(liveDetailModel.getApplyStartTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long originCount = startLiveTime;
        // (atan((t - 400) / 100) + π/2) × 400, truncated: e.g. t = 500 gives (0.785 + 1.571) × 400
        // ≈ 942.
        zanCount = (long) ((Math.atan(((float) originCount - 400) / 100) + Math.PI / 2) * 400);
        bind.zanCountText.setText("" + zanCount);
    }
}
