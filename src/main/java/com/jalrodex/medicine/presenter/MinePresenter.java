/*
 * Drives the user's profile screen: it fetches and shows profile and credit data, and sends taps
 * on the menu entries to their activities. bindInfo registers this presenter as the click listener
 * for seven entry views, and onClick picks a target by view id, passing a tag to doCount first for
 * most entries. getUserInfo replaces infoModel, binds it and copies its fields into SpManager,
 * where they serve as fallbacks on later loads. getCredits fills the score, title and rank texts.
 * A tourist user, marked by the stored touristUser value "true", has registeredUserView hidden and
 * is offered a login instead of the profile editor or credits page.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.MineBinding;
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.request.UserIdRequest;
import com.jalrodex.medicine.view.activity.CollectionActivity;
import com.jalrodex.medicine.view.activity.FeedBackActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.MsgListActivity;
import com.jalrodex.medicine.view.activity.MyCourseActivity;
import com.jalrodex.medicine.view.activity.MyCreditsActivity;
import com.jalrodex.medicine.view.activity.MyOrderActivity;
import com.jalrodex.medicine.view.activity.SetingActivity;
import com.jalrodex.medicine.view.activity.UserInfoActivity;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BaseViewModel<MineBinding> implements View.OnClickListener {
    /**
     * Starts as an empty UserInfo so it is never null before the first response; each successful
     * getUserInfo replaces it with the parsed object.
     */
    UserInfo infoModel = new UserInfo();
    private Gson gson = new GsonBuilder().create();

    public void bindInfo() {
        // Clicks on these views only reach onClick after bindInfo has run.
        bind.myStudyScore.setOnClickListener(this);
        bind.myOeder.setOnClickListener(this);
        bind.mycourse.setOnClickListener(this);
        bind.myMessage.setOnClickListener(this);
        bind.mycollection.setOnClickListener(this);
        bind.myfeedback.setOnClickListener(this);
        bind.mysetting.setOnClickListener(this);
    }

    public void getUserInfo() {
        // When offline, a toast is shown and no request is sent; getCredits makes no such check.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/publicuser/userinfo/me");
        httpRequestBean.setBsrqBean(userIdRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Nothing is updated when the result is null or stringifies to empty text, so the
                // previous model and cached values remain.
                if (httpResponse.getResult() != null && !TextUtils.isEmpty(httpResponse.getResult() + "")) {
                    infoModel = gson.fromJson(httpResponse.getResult() + "", UserInfo.class);
                    // Visibility of the registered-user section is set from the tourist flag
                    // before the model is bound.
                    initViewU();
                    bind.setInfoModel(infoModel);
                    // An empty server nickname falls back to the cached nickname, then to the
                    // cached phone; example: server "" and cached nickname "" with cached phone
                    // "x" gives "x".
                    if (TextUtils.isEmpty(infoModel.getNickName())) {
                        infoModel.setNickName(TextUtils.isEmpty(SpManager.getLString("nickname")) ? SpManager.getLString("phone") : SpManager.getLString("nickname"));
                    }
                    // The cache is overwritten with this response, including the resolved
                    // nickname, so the next load's fallback uses these values.
                    SpManager.setLString("nickname", infoModel.getNickName());//昵称
                    SpManager.setLString("phone", infoModel.getMobile());//手机号码
                    SpManager.setLString("headimgurl", infoModel.getAvatar());//头像
                    SpManager.setLString("sex", infoModel.getGender());//性别
                    SpManager.setLString("agencyName", infoModel.getAgencyName());//机构名称
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
    /**
     * 获取用户学习信息
     */
    public void getCredits() {
        UserIdRequest userIdRequest = new UserIdRequest();
        userIdRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/report/creditStatistic/count");
        httpRequestBean.setBsrqBean(userIdRequest);
        httpRequestBean.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Missing keys come back from optString as empty strings, so an empty response
                // shows blank texts and a rank of just the 名 suffix.
                try {
                    //设置参数
                    JSONObject jsonObject = new JSONObject(httpResponse.getResult() + "");
                    String count_score = jsonObject.optString("count_score");
                    String rank_title = jsonObject.optString("title");
                    String rank_number = jsonObject.optString("rank");
                    bind.rankTitle.setText(rank_title);
                    bind.creditScore.setText(count_score);
                    bind.rankNumber.setText(rank_number + "名");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored here, unlike getUserInfo, which shows a toast.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 用户信息编辑
     *
     * @param view
     */
    public void toEditUserInfo(View view) {
        // The tourist check compares the stored string with "true"; any other value, including an
        // empty one, counts as a registered user.
        if (TextUtils.equals(SpManager.getLString("touristUser"), "true")) {
            // After the toast, the callback opens LoginActivity with isToMain set to true,
            // starting it directly on the context rather than through navigateTo.
            ToastUtil.showToastCallBack(mContext.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                @Override
                public void doCallBack() {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isToMain", true);
                    mContext.startActivity(intent);
                }
            });
        } else {
            Intent it = new Intent();
            it.setClass(mContext, UserInfoActivity.class);
            updataFragmnetView.navigateTo(it, false);
        }
    }

    /**
     * 改变部分视图
     */
    public void initViewU() {
        // Tourists have the registered-user section hidden; any other stored value shows it.
        if (TextUtils.equals(SpManager.getLString("touristUser"), "true")) {
            bind.registeredUserView.setVisibility(View.GONE);
        } else {
            bind.registeredUserView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only these seven ids are handled; a click on any other view does nothing, and the
        // settings and course entries skip doCount.
        switch (view.getId()) {
            case R.id.mycollection:
                //我的收藏
                doCount("bank_question_collect");
                intent = new Intent(mContext, CollectionActivity.class);
                // CollectionActivity receives commonProblenMark as the int 2 under this exact key.
                intent.putExtra("commonProblenMark", 2);
                updataFragmnetView.navigateTo(intent, false);
                break;
            case R.id.myMessage:
                //消息通知
                doCount("message_notification");
                updataFragmnetView.navigateTo(new Intent(mContext, MsgListActivity.class), false);
                break;
            case R.id.myfeedback:
                //意见反馈
                doCount("suggestion_feedback");
                updataFragmnetView.navigateTo(new Intent(mContext, FeedBackActivity.class), false);
                break;
            case R.id.mysetting:
                //设置
                updataFragmnetView.navigateTo(new Intent(mContext, SetingActivity.class), false);
                break;
            case R.id.myOeder:
                //我的订单
                doCount("my_orders");
                updataFragmnetView.navigateTo(new Intent(mContext, MyOrderActivity.class), false);
                break;
            case R.id.myStudyScore:
                //学习积分
                if (!TextUtils.equals(SpManager.getLString("touristUser"), "true")) {
                    doCount("my_credits");
                    updataFragmnetView.navigateTo(new Intent(mContext, MyCreditsActivity.class), false);
                } else {
                    ToastUtil.showToastCallBack(mContext.getResources().getString(R.string.touristUserInfo), 2, new ToastUtil.ItoastCallBack() {
                        @Override
                        public void doCallBack() {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("isToMain", true);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.mycourse:
                //我的课程
                updataFragmnetView.navigateTo(new Intent(mContext, MyCourseActivity.class), false);
                break;

        }
    }
}
