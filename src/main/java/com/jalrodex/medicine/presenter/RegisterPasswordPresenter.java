/*
 * Finishes registration by setting a password and then loads a default study context. submitRegist
 * checks both password fields. Once they pass and match, registerUser sends the phone, password
 * and SMS code held in the shared PasswordModel, so the model must already carry the phone and
 * code. A successful reply replaces the stored session values and chains into agencyExamApp. That
 * method fetches the default industry, exam and subject, copies them into static AppConfig fields
 * and SpManager, posts an EventBus message and opens MainActivityTab. Once agencyExamApp runs, the
 * main tab opens whether the request succeeds, fails or throws.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityRegisterPasswordBinding;
import com.jalrodex.medicine.model.AgencyAppTreeInfo;
import com.jalrodex.medicine.model.PasswordModel;
import com.jalrodex.medicine.request.ForgetPasswordRequest;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordPresenter extends BaseViewModel<ActivityRegisterPasswordBinding> {
    /**
     * Single model instance handed to the binding by bindModel; registerUser reads the phone,
     * password and code from it.
     */
    private PasswordModel model = new PasswordModel();

    public PasswordModel getModel() {
        return model;
    }

    public void bindModel() {
        bind.setModel(model);
    }

    @Override
    public boolean isLeftBtnShow() {
        return false;
    }

    public void setPassWd() {

    }

    public void toLogin(View v) {
        updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
    }

    public void submitRegist(View v) {
        // Checks run in a fixed order and stop at the first failure: password empty, password
        // format, confirmation empty, confirmation format, verifyPass on both, and equality last.
        // A mismatch is therefore reported only when both fields pass every check on their own.
        if (TextUtils.isEmpty("" + bind.etPassword.getText())) {
            ToastUtil.showShort(R.string.login_hint_passwd_empty);
        } else if (!CheckUtil.isPassWd("" + bind.etPassword.getText())) {
            ToastUtil.showShort(R.string.login_hint_passwd_error);
        } else if (TextUtils.isEmpty("" + bind.etPasswordConfirm.getText())) {
            ToastUtil.showShort(R.string.login_hint_passwd_empty);
        } else if (!CheckUtil.isPassWd("" + bind.etPasswordConfirm.getText())) {
            ToastUtil.showShort(R.string.login_hint_passwd_error);
        } else if (!CheckUtil.verifyPass(bind.etPassword.getText().toString()) || !CheckUtil.verifyPass(bind.etPasswordConfirm.getText().toString())) {
            ToastUtil.showShort(R.string.hunHePwd);
        } else {
            if (TextUtils.equals("" + bind.etPassword.getText(), "" + bind.etPasswordConfirm.getText())) {
                setPassWd();
                registerUser();
            } else {
                ToastUtil.showShort(R.string.login_hint_passwd_reerror);
            }

        }
    }

    private void registerUser() {
        // With no network only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            HttpRequestBean request = new HttpRequestBean();
            // A ForgetPasswordRequest carries the mobile, password and SMS code as the
            // registration body.
            ForgetPasswordRequest registerRequest = new ForgetPasswordRequest();
            registerRequest.setMobile(model.getPhone());
            registerRequest.setPassword(model.getPassWd());
            registerRequest.setSmsVerifyCode(model.getCode());
            request.setPath("v1/publicuser/userinfo");
            request.setBsrqBean(registerRequest);
            subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                    // A null result leaves the user on this screen with nothing stored and no
                    // navigation; a JSONException below ends the same way.
                    if (httpResponse.getResult() != null) {
                        try {
                            SpManager.clearSamePersonInfo();
                            JSONObject json = new JSONObject("" + httpResponse.getResult());

                            // optString yields an empty string for a missing key, so an absent
                            // token or userId is stored as "" instead of failing.
                            SpManager.setLString("token", json.optString("token"));
                            SpManager.setLString("userId", json.optString("userId"));
                            SpManager.setLString("userInfo", json.optString("userInfo"));
                            SpManager.setLString("phone", model.getPhone());
                            // An empty touristUser marks the account as registered;
                            // RegisterPhonePresenter treats only the exact value "true" as a
                            // tourist.
                            SpManager.setLString("touristUser", "");

                            // Runs only after the session values are stored; agencyExamApp then
                            // reassigns subscription to its own request.
                            agencyExamApp();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // The server message is shown and the user stays on this screen to retry.
                    ToastUtil.showShort(message);
                }
            });
        }
    }

    /**
     * 密码状态的修改
     *
     * @param b
     */
    public void passWdWatch(CompoundButton buttonView, boolean b) {
        // When b is true (checked) the confirmation field shows plain text; when false it is
        // masked again. Only the confirmation field is affected.
        bind.etPasswordConfirm.setTransformationMethod(!b ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 密码状态的修改
     *
     * @param b
     */
    public void passWdWatch1(CompoundButton buttonView, boolean b) {
        // Same toggle for the first password field.
        bind.etPassword.setTransformationMethod(!b ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    //------------------下面是拿到默认科目类 ------------------------------

    public void agencyExamApp() {
        HttpRequestBean request = new HttpRequestBean();
        // Sent as a GET with an empty AgencyInfo as its parameter bean; the reply is parsed into
        // AgencyAppTreeInfo because that class is passed to execute.
        request.setPath("/v1/agency/appTree/");
        AgencyInfo bsrqBean = new AgencyInfo();
        request.setBsrqBean(bsrqBean);
        request.setRequestMethod("GET");

        subscription = RxRetrofitClient.getClient().execute(request, AgencyAppTreeInfo.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                try {
                    // Any exception here, including a null result, skips storage and the event; the
                    // main tab still opens.
                    AgencyAppTreeInfo agencyAppTreeInfo = (AgencyAppTreeInfo) httpResponse.getResult();
                    // The static AppConfig fields hold the defaults for the running process. The
                    // SpManager keys below store the same eight values, with the exam and subject
                    // codes saved under their Id keys.
                    AppConfig.FindExamInfo.industryCode = agencyAppTreeInfo.getIndustryCode();
                    AppConfig.FindExamInfo.industryName = agencyAppTreeInfo.getIndustryName();
                    AppConfig.FindExamInfo.findExamSequenceNbr = agencyAppTreeInfo.getExamNbr();
                    AppConfig.FindExamInfo.findExamId = agencyAppTreeInfo.getExamCode();
                    AppConfig.FindExamInfo.findExamName = agencyAppTreeInfo.getExamName();
                    AppConfig.SubjectInfo.subjectExamName = agencyAppTreeInfo.getSubjectName();
                    AppConfig.SubjectInfo.subjectExamId = agencyAppTreeInfo.getSubjectCode();
                    AppConfig.SubjectInfo.subjectSequenceNbr = agencyAppTreeInfo.getSubjectNbr();

                    SpManager.setSPString("IndustryCode", AppConfig.FindExamInfo.industryCode);
                    SpManager.setSPString("IndustryName", AppConfig.FindExamInfo.industryName);
                    SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
                    SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);
                    SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);
                    SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
                    SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
                    SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);

                    LogUtils.d("默认行业,考试,科目" + AppConfig.FindExamInfo.industryName + "****" + AppConfig.FindExamInfo.findExamName + "****" + AppConfig.SubjectInfo.subjectExamName);
                    // The event carries only code 10012; the values themselves travel through
                    // AppConfig and SpManager.
                    EventMessage messcode = new EventMessage();
                    messcode.code = 10012;
                    EventBus.getDefault().post(messcode);

                    updataView.navigateTo(new Intent(RegisterPasswordPresenter.this.mContext, MainActivityTab.class), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    updataView.navigateTo(new Intent(RegisterPasswordPresenter.this.mContext, MainActivityTab.class), true);
                }
            }


            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showShort(message);
                // A failed tree request still opens the main tab after showing the message.
                updataView.navigateTo(new Intent(RegisterPasswordPresenter.this.mContext, MainActivityTab.class), true);
            }
        });
    }
}
