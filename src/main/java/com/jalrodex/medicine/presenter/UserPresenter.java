/*
 * Handles account-wide tasks for the main tab screen: registering the push alias and tag,
 * reporting device and location data, loading the default industry, exam and subject, and caching
 * the user's profile. Results are shared through static AppConfig fields and SpManager storage,
 * not returned. agencyExamApp writes the exam, subject and industry values that userPoint reads,
 * and getUserInfo stores the phone number that bindJPush uses as the alias. Failures are ignored
 * everywhere except getUserInfo, which shows them as a toast.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityMainTabBinding;
import com.jalrodex.medicine.model.AuthInfo;
import com.jalrodex.medicine.model.AgencyAppTreeInfo;
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.request.UserIdRequest;
import com.jalrodex.medicine.request.UserPointRequest;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import library.agency.AgencyInfo;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.view.nav.LoadingDialog;
import library.tools.ToastUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;

import org.greenrobot.eventbus.EventBus;

public class UserPresenter extends BaseViewModel<ActivityMainTabBinding> {
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<AuthInfo>>() {
    }.getType();

    public void bindJPush() {
        Set<String> sets = new LinkedHashSet<>();
        // JPush tag
        sets.add(AppConfig.appTag);
        // The stored phone number becomes the push alias and AppConfig.appTag the only tag. The
        // result callback is empty, so the outcome of the registration is not acted on here.
        JPushInterface.setAliasAndTags(mContext, SpManager.getLString("phone"), sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
    }

    /**
     * 用户信息收集接口
     */
    public void userPoint() {
        // The report is sent only when the user is logged in and both the selected province and
        // the selected city are non-empty; these two values are the ones sent as latitude and
        // longitude below.
        if (SpManager.isLogin() && !TextUtils.isEmpty(AppConfig.RegionNames.selectedProvince) && !TextUtils.isEmpty(AppConfig.RegionNames.selectedCity)) {
            UserPointRequest request = new UserPointRequest();
            // The Android release string and device model describe the phone. Most other fields
            // come from AppConfig and SpManager state, so the values agencyExamApp set are the
            // ones reported.
            request.setSdk(android.os.Build.VERSION.RELEASE);
            request.setPhoneName(android.os.Build.MODEL);
            request.setAgencyName("示例机构");
            request.setProductName("Android");
            request.setProvince(AppConfig.RegionNames.provinceName);
            request.setCity(AppConfig.RegionNames.cityName);
            request.setDistrict(AppConfig.RegionNames.selectedDistrict);
            request.setCurrentVersion("3.0.0");
            request.setExamCode(AppConfig.FindExamInfo.findExamId);
            request.setIndustryCode(SpManager.getSPString("IndustryCode"));
            request.setExamName(AppConfig.FindExamInfo.findExamName);
            request.setLatitude(AppConfig.RegionNames.selectedProvince);
            request.setLongitude(AppConfig.RegionNames.selectedCity);
            request.setSex("");
            request.setUserId(SpManager.getLString("userId"));
            request.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
            request.setSubjectName(AppConfig.SubjectInfo.subjectExamName);
            HttpRequestBean bean = new HttpRequestBean();
            bean.setPath("/v1/report/userPoint");
            bean.setBsrqBean(request);
            // Both callbacks are empty, so the reply is ignored and nothing on screen changes
            // either way.
            subscription = RxRetrofitClient.getClient()
                    .execute(bean, null, new LoadingDialog(mContext, false) {
                        @Override
                        public void onSuccess(HttpResponse response) {

                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });
        }

    }

    /**
     * 查询代理信息:默认行业 考试 科目
     */
    public void agencyExamApp() {
        HttpRequestBean bean = new HttpRequestBean();
        bean.setPath("/v1/agency/appTree/");
        bean.setBsrqBean(new AgencyInfo());
        bean.setRequestMethod("GET");
        subscription = RxRetrofitClient.getClient()
                .execute(bean, AgencyAppTreeInfo.class, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        try {
                            AgencyAppTreeInfo result = (AgencyAppTreeInfo) response.getResult();
                            // AppConfig fields are filled first because the SpManager writes below
                            // read back from them; doing the writes first would persist the old
                            // values.
                            AppConfig.FindExamInfo.industryCode = result.getIndustryCode();
                            AppConfig.FindExamInfo.industryName = result.getIndustryName();
                            // The sequence number takes the exam's number, the exam id its code.
                            AppConfig.FindExamInfo.findExamSequenceNbr = result.getExamNbr();
                            AppConfig.FindExamInfo.findExamId = result.getExamCode();
                            AppConfig.FindExamInfo.findExamName = result.getExamName();

                            AppConfig.SubjectInfo.subjectExamName = result.getSubjectName();
                            AppConfig.SubjectInfo.subjectExamId = result.getSubjectCode();
                            AppConfig.SubjectInfo.subjectSequenceNbr = result.getSubjectNbr();

                            // userPoint reads "IndustryCode" back from this storage.
                            SpManager.setSPString("IndustryCode", AppConfig.FindExamInfo.industryCode);
                            SpManager.setSPString("IndustryName", AppConfig.FindExamInfo.industryName);
                            SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
                            SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);
                            SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);

                            SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
                            SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
                            SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);
                            LogUtils.d("默认行业,考试,科目" + AppConfig.FindExamInfo.industryName + "****" + AppConfig.FindExamInfo.findExamName + "****" + AppConfig.SubjectInfo.subjectExamName);
                            EventMessage message = new EventMessage();
                            // Subscribers on the default EventBus receive code 10012 before the
                            // main tab screen is opened below.
                            message.code = 10012;
                            EventBus.getDefault().post(message);
                            // Navigation happens only on success, so on failure or any caught
                            // exception the current screen stays.
                            updataView.navigateTo(new Intent(mContext, MainActivityTab.class), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
    }

    public void getUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Without network only a toast is shown and no request is made.
            ToastUtil.showShort(R.string.noNet);
        } else {
            UserIdRequest request = new UserIdRequest();
            request.setUserId(SpManager.getLString("userId"));
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/publicuser/userinfo/me");
            bean.setBsrqBean(request);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    // The profile goes to the store read by getLString, and the "phone" value
                    // written here is the one bindJPush and the message and news requests read.
                    if (response.getResult() != null && !TextUtils.isEmpty(response.getResult() + "")) {
                        UserInfo userInfo = gson.fromJson(response.getResult() + "", UserInfo.class);
                        SpManager.setLString("nickname", userInfo.getNickName());
                        SpManager.setLString("phone", userInfo.getMobile());
                        SpManager.setLString("headimgurl", userInfo.getAvatar());
                        SpManager.setLString("sex", userInfo.getGender());
                        SpManager.setLString("agencyName", userInfo.getAgencyName());
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    // The error text from the callback is shown as it is in a short toast.
                    ToastUtil.showShort(error);
                }
            });
        }
    }
}
