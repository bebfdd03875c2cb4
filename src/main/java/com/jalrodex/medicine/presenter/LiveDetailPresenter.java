/*
 * Drives the live-session detail screen before the stream starts. The caller sets sequenceNbr,
 * liveStatus, payStatus and liveDetailModel, then calls getLiveDetailNoStart. That loads the
 * detail, fills the views and then either shows the whole days left or starts a second-by-second
 * countdown. When the countdown ends with payStatus 0 and a network, checkToken compares the
 * stored login token with the server's data before opening the live activity, and it does so at
 * most once. A tap on the pay button sends the loaded detail to the order confirmation screen.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.LiveDetailBinding2;
import com.jalrodex.medicine.model.LiveDetailInfo;
import com.jalrodex.medicine.model.LiveDetailModel;
import com.jalrodex.medicine.view.activity.LiveDetailActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SureOrderActivity;

import java.lang.reflect.Type;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.DateTimeUtils;
import library.tools.ToastUtil;
import library.tools.commontools.MD5Util;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class LiveDetailPresenter extends BaseViewModel<LiveDetailBinding2> implements View.OnClickListener {
    /**
     * 是否已进入直播页面
     */
    private boolean isPerform = false;


    /**
     * Recomputed from liveStatus on each successful detail load, not taken from the response.
     */
    private boolean status;     //直播状态判断

    private Gson gson = new GsonBuilder().create();
    /**
     * Gson target type used to parse the detail response into LiveDetailInfo.
     */
    private Type type = new TypeToken<LiveDetailInfo>() {
    }.getType();
    /**
     * Holds the last parsed detail and stays null until a detail request succeeds.
     */
    private LiveDetailInfo dataTemp;
    /**
     * 1000 * 60 * 60 * 24 is 86,400,000 ms, which is below the int limit, so the int product does
     * not overflow before widening to long.
     */
    private long oneDay = 1000 * 60 * 60 * 24; //1天的时间
    /**
     * Milliseconds until the stream starts, as sent by the server; it is compared with oneDay and
     * passed straight to CountDownTimer as its duration.
     */
    private long countDown; //相差的时间
    private String fee; //支付费用


    /**
     * 直播的Sequencenbr
     */
    public String sequenceNbr;

    /**
     * 进入直播页面时传递的直播信息
     */
    public LiveDetailModel liveDetailModel;


    /**
     * 直播状态，如 LIVE_STREAMING
     */
    public String liveStatus;

    /**
     * 支付状态，为0时倒计时结束后进入直播
     */
    public int payStatus;


    /**
     * 标记直播是否过了时间
     */
    public boolean countDownIsFinish;
    /**
     * 倒计时计时器
     */
    public CountDownTimer countDownTimer;

    /**
     * Requires sequenceNbr and liveStatus to be set first: the first goes into the request path
     * and the second decides the streaming state. Without a network it shows the no-network
     * layout, hides the empty layout and sends nothing.
     */
    public void getLiveDetailNoStart() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
        } else {
            bind.noNetLayout.llEmpty.setVisibility(View.GONE);
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            // The path carries both the live sequence number and the userId stored in preferences.
            bean.setPath("/v1/mall/MallLiveStream/detail/" + sequenceNbr + "/" + SpManager.getLString("userId"));
            AgencyInfo agencyInfo = new AgencyInfo();
            bean.setBsrqBean(agencyInfo);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {

                    dataTemp = gson.fromJson("" + response.getResult(), type);
                    // The server fee is scaled by 0.01 before formatting, so a fee of 1999 gives
                    // 19.99 when twoDecimal formats to two places.
                    fee = NumberFormatUtil.twoDecimal(dataTemp.getLiveFee() * 0.01);
                    status = TextUtils.equals("LIVE_STREAMING", liveStatus);
                    countDown = dataTemp.getCountDown();

                    bind.liveNameText.setText(dataTemp.getLiveName());
                    bind.liveDetailText.setText(dataTemp.getLiveDetail());
                    bind.teacherNameText.setText("名师：" + dataTemp.getLiveTeacherName());
                    bind.teacherDetailText.setText(dataTemp.getLiveTeacherDetail());
                    bind.liveRuleText.setText(dataTemp.getLiveRule());
                    bind.liveFeeText.setText("¥" + fee);

                    // The two layouts never show together. Under one day and not streaming shows
                    // the clock; one day or more and not streaming shows the day count; streaming
                    // hides both. For example, countDown 3,600,000 (one hour) shows the clock.
                    bind.countDownLayout.setVisibility((countDown < oneDay && !status) ? View.VISIBLE : View.GONE);
                    bind.dayCountLayout.setVisibility((countDown < oneDay || status) ? View.GONE : View.VISIBLE);

                    bind.liveStatusText.setTextColor(status ? Color.parseColor("#23c482") : Color.parseColor("#343434"));
                    bind.liveStatusText.setText(status ? mContext.getResources().getString(R.string.liveString) : mContext.getResources().getString(R.string.live));

                    // Only a session that is not yet streaming gets a timer or a day count.
                    if (!TextUtils.equals("LIVE_STREAMING", liveStatus)) {
                        if (countDown < oneDay) {
                            startCountTimer(countDown);
                        } else {
                            // Partial days round up: 90,000,000 ms is about 1.04 days, and the
                            // screen displays 2.
                            double time = Math.ceil(countDown / (double) oneDay);
                            int times = new Double(time).intValue();
                            bind.dayCountText.setText(times + "");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Any request failure replaces the content with the empty layout and its
                    // message.
                    setEmptyLyout();
                }
            });
        }
    }

    public void setEmptyLyout() {
        bind.emptyLayout.rootLayout.setVisibility(View.VISIBLE);
        bind.emptyLayout.emptyInfo.setText(mContext.getResources().getString(R.string.emptyInfoNew));
    }

    /**
     * Each call builds a new timer into countDownTimer that ticks every 1000 ms for count
     * milliseconds.
     */
    public void startCountTimer(long count) {
        countDownTimer = new CountDownTimer(count, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownIsFinish = false;
                // The formatted time is split on colons, and the hour, minute and second views
                // update only when at least three parts come back.
                String data = DateTimeUtils.getDateToHMS(millisUntilFinished);
                String[] holeTime = data.split(":");
                if (holeTime.length >= 3) {
                    bind.hourText.setText(holeTime[0]);
                    bind.minuteText.setText(holeTime[1]);
                    bind.secondText.setText(holeTime[2]);
                }
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                countDownIsFinish = true;
                // payStatus 0 with a network tries to enter the live activity. Any other status,
                // or no network, only switches the label to the streaming state.
                if (payStatus == 0) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showLiveSteaming();
                    } else {
                        toLiveActivity();
                    }
                } else {
                    showLiveSteaming();
                }
            }
        };
        countDownTimer.start();
    }

    public void showLiveSteaming() {
        //表示直播正在直播中
        bind.countDownLayout.setVisibility(View.GONE);
        bind.liveStatusText.setTextColor(Color.parseColor("#23c482"));
        bind.liveStatusText.setText(mContext.getResources().getString(R.string.liveString));
    }

    /**
     * 进入直播详情页
     */
    public void toLiveActivity() {
        checkToken();
    }

    /**
     * Does nothing when offline. It fetches the server's token data and checks that it contains
     * the stored token hashed twice with MD5, with each hash uppercased. A mismatch, or an
     * exception while building the hash, shows a toast and then sends the user to login.
     */
    public void checkToken() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        HttpRequestBean bean = new HttpRequestBean();
        bean.setPath("/v1/publicuser/userinfo/token");
        bean.setBsrqBean(new AgencyInfo());
        bean.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                boolean contains;
                try {
                    String token = SpManager.getLString("token");
                    String userToken = MD5Util.getMD5Str(MD5Util.getMD5Str(token).toUpperCase()).toUpperCase();
                    contains = ("" + response.getResult()).contains(userToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastCallBack("您的账号已在其他设备登录，请重新登录", 2, new ToastUtil.ItoastCallBack() {
                        @Override
                        public void doCallBack() {
                            updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
                        }
                    });
                    return;
                }

                if (!contains) {
                    ToastUtil.showToastCallBack("您的账号已在其他设备登录，请重新登录", 2, new ToastUtil.ItoastCallBack() {
                        @Override
                        public void doCallBack() {
                            updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
                        }
                    });
                } else {
                    //进入直播界面
                    if(!isPerform && null != liveDetailModel){
                        isPerform = true;
                        Intent intent = new Intent();
                        intent.setClass(mContext, LiveDetailActivity.class);
                        intent.putExtra("liveDetail", liveDetailModel);
                        updataView.navigateTo(intent,true);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed token request only shows the server message, with no navigation.
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: a tourist is pointed to login, offline shows a toast, and a
            // detail that is not yet loaded does nothing.
            case R.id.nowPay:
                // A missing flag reads as "", so it counts as not a
                // tourist.
                if (TextUtils.equals(SpManager.getLString("touristUser") + "", "true")) {
                    ToastUtil.showToastCallBack(mContext.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                        @Override
                        public void doCallBack() {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("isToMain", true);
                            mContext.startActivity(intent);
                        }
                    });
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showShort(R.string.noNet);
                    return;
                }
                if (dataTemp == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, SureOrderActivity.class);
                // dataTemp is only filled after the detail request succeeds, so nothing opens
                // until that load has finished.
                intent.putExtra("productCode", dataTemp.getSequenceNbr());
                intent.putExtra("productName", dataTemp.getLiveName());
                // SureOrderType 0 and groupGoodsType LIVE are fixed values passed with every order
                // started from this screen; productCode is the detail's sequence number.
                intent.putExtra("SureOrderType", 0);
                intent.putExtra("groupGoodsType", "LIVE");
                updataView.navigateTo(intent,false);
                break;
        }
    }

}
