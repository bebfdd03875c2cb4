/*
 * Completes a forgotten-password reset and then logs the user in. toChangePassWd checks the new
 * and confirm fields in a fixed order and stops at the first failure with a toast. It then sends a
 * PUT with the phone, password and SMS code held in model. If the result text contains SUCCESS,
 * doLogin signs in with the same phone and password, stores the returned token and user id, and
 * opens the main tab screen. The password visibility toggles switch one field each between plain
 * and masked text.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ForgotSubmitBinding;
import com.jalrodex.medicine.model.PasswordModel;
import com.jalrodex.medicine.request.ForgetPasswordRequest;
import com.jalrodex.medicine.request.LoginRequest;
import com.jalrodex.medicine.view.activity.ExamZbSelectActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPresenter extends BaseViewModel<ForgotSubmitBinding> {
    /**
     * model carries phone, password and verification code; bindingModel attaches it to the layout.
     */
    private PasswordModel model = new PasswordModel();

    public PasswordModel getModel() {
        return model;
    }

    public void bindingModel() {
        bind.setModel(model);
    }

    public void toChangePassWd(View view) {
        // Prefixing with "" gives a string even when getText returns null.
        String newPassword = "" + bind.newPasswordInput.getText();
        String confirmPassword = "" + bind.confirmPasswordInput.getText();
        // Checks run in order: the new password (empty, then isPassWd), then the confirm field the
        // same way, then verifyPass on both, then equality. Only the first failing check shows its
        // toast.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showShort(R.string.login_hint_passwd_empty);
            return;
        } else if (!CheckUtil.isPassWd(newPassword)) {
            ToastUtil.showShort(R.string.zuHePwd);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showShort(R.string.login_hint_passwd_empty);
            return;
        } else if (!CheckUtil.isPassWd(confirmPassword)) {
            ToastUtil.showShort(R.string.zuHePwd);
            return;
        }
        if (!CheckUtil.verifyPass(bind.newPasswordInput.getText().toString()) || !CheckUtil.verifyPass(bind.confirmPasswordInput.getText().toString())) {
            ToastUtil.showShort(R.string.hunHePwd);
            return;
        }
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtil.showShort(R.string.login_hint_passwd_reerror);
        } else {
            HttpRequestBean request = new HttpRequestBean();
            ForgetPasswordRequest bsrqBean = new ForgetPasswordRequest();
            // The request fields come from model, not from the local strings checked above;
            // password and rePassword both get model.getPassWd().
            bsrqBean.setMobile(model.getPhone());
            bsrqBean.setPassword(model.getPassWd());
            bsrqBean.setRePassword(model.getPassWd());
            bsrqBean.setSmsVerifyCode(model.getCode());
            request.setPath("v1/publicuser/userinfo/me/password/forgotten");
            request.setRequestMethod("PUT");
            request.setBsrqBean(bsrqBean);
            subscription = RxRetrofitClient.getClient().execute(
                    request, null, new LoadingDialog(mContext, true) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            // Success is judged by the substring SUCCESS in the result's text. Any
                            // other result ends silently, without a toast or login.
                            String str = "" + response.getResult();
                            if (str.contains("SUCCESS")) {
                                doLogin();
                            }
                        }
                        @Override
                        public void onFailure(int code, String message) {
                            ToastUtil.showShort(message);
                        }
                    });
        }
    }

    public void contextWaiter(View view) {

    }

    /**
     * passWdWatch toggles the confirm field and passWdWatch1 toggles the new-password field; true
     * shows plain text, false masks it.
     */
    public void passWdWatch(CompoundButton view, boolean isCheck) {
        bind.confirmPasswordInput.setTransformationMethod(isCheck ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    public void passWdWatch1(CompoundButton view, boolean isCheck) {
        bind.newPasswordInput.setTransformationMethod(isCheck ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * The login path and agency code both use AppConfig.appTag; the phone is the login id.
     */
    public void doLogin() {
        HttpRequestBean request = new HttpRequestBean();
        LoginRequest login = new LoginRequest();
        login.setLoginId(model.getPhone());
        login.setPassword(model.getPassWd());
        login.setAgencyCode(AppConfig.appTag);
        request.setPath("/v1/publicuser/userinfo/public/idpassword/" + AppConfig.appTag);
        request.setRequestMethod("PUT");
        request.setBsrqBean(login);
        subscription = RxRetrofitClient.getClient().execute(
                request, null, new LoadingDialog(mContext, true) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        int status = response.getStatus();
                        try {
                            // Stored values change only when the status is exactly 200. If the
                            // result is not a JSON object, the JSONException is printed and
                            // navigation is skipped.
                            if (status == 200) {
                                JSONObject result = new JSONObject("" + response.getResult());
                                SpManager.setLString("token", result.optString("token"));
                                SpManager.setLString("userId", result.optString("userId"));
                                SpManager.setLString("phone", model.getPhone());
                                // Setting touristUser to an empty string records that this session
                                // belongs to a real account.
                                SpManager.setLString("touristUser", "");
                                Intent intent = new Intent();
                                // The switch value is the constant -1, so the default branch runs
                                // and opens MainActivityTab.
                                switch (-1) {
                                    case 1:
                                        intent.setClass(mContext, SpManager.isSelectExam() ? MainActivityTab.class : ExamZbSelectActivity.class);
                                        intent.putExtra("sequenceNBR", "926332730320371712");
                                        updataView.navigateTo(intent, true);
                                        break;
                                    default:
                                        intent.setClass(mContext, MainActivityTab.class);
                                        updataView.navigateTo(intent, true);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showShort(message);
                    }
                });
    }
}
