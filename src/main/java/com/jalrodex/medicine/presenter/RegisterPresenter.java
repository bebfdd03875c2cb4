/*
 * Backs the set-password step of registration. submitRegist checks both password fields straight
 * from the view. registerAccount then sends the phone, password and SMS code held in the shared
 * PasswordModel. On success it stores the returned token and user info and opens the main tab
 * screen. Two toggle handlers switch each password field between hidden and visible text.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityLoginSetPasswdBinding;
import com.jalrodex.medicine.model.PasswordModel;
import com.jalrodex.medicine.request.ForgetPasswordRequest;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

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

public class RegisterPresenter extends BaseViewModel<ActivityLoginSetPasswdBinding> {

    /**
     * A single model instance, handed to the layout by bindModel and read by registerAccount.
     */
    private PasswordModel model = new PasswordModel();

    public PasswordModel getModel() {
        return model;
    }

    public void bindModel() {
        bind.setModel(model);
    }

    public void setPassWd() {

    }

    public void toLogin(View view) {
        updataView.navigateTo(new Intent(mContext, LoginActivity.class), true);
    }

    /**
     * Stops at the first failing check and shows its toast: password empty, password format,
     * confirm empty, confirm format, then mismatch.
     */
    public void submitRegist(View view) {
        if (TextUtils.isEmpty(bind.passwordInput.getText() + "")) {
            ToastUtil.showShort(R.string.login_hint_passwd_empty);
            return;
        }
        if (!CheckUtil.isPassWd(bind.passwordInput.getText() + "")) {
            ToastUtil.showShort(R.string.login_hint_passwd_error);
            return;
        }
        if (TextUtils.isEmpty(bind.confirmPasswordInput.getText() + "")) {
            ToastUtil.showShort(R.string.login_hint_passwd_empty);
            return;
        }
        if (!CheckUtil.isPassWd(bind.confirmPasswordInput.getText() + "")) {
            ToastUtil.showShort(R.string.login_hint_passwd_error);
            return;
        }
        // Only matching fields reach registerAccount; a mismatch returns after its toast.
        if(TextUtils.equals(bind.passwordInput.getText() + "", bind.confirmPasswordInput.getText() + "")){
            setPassWd();
        }else{
            ToastUtil.showShort(R.string.login_hint_passwd_reerror);
            return;
        }
        registerAccount();
    }

    /**
     * 账号注册
     */
    private void registerAccount() {
        // Sends the values held in the model rather than the input fields checked above, so the
        // model's password must match what was typed.
        HttpRequestBean bean = new HttpRequestBean();
        ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setMobile(model.getPhone());
        request.setPassword(model.getPassWd());
        request.setSmsVerifyCode(model.getCode());
        bean.setPath("v1/publicuser/userinfo");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // A null result does nothing and leaves the screen as it is.
                if (response.getResult() != null) {
                    try {
                        JSONObject json = new JSONObject("" + response.getResult());
                        // The token sits under loginResult in the response and is stored under the
                        // key token, the same key that checkToken in the live detail screen reads
                        // and hashes.
                        SpManager.setLString("token", json.optJSONObject("loginResult").optString("token"));
                        //本地保存用户用户信息
                        SpManager.setLString("userInfo", json.optString("userInfo"));
                        // Reports the registration credit event through the base class before
                        // leaving the screen.
                        doCreditsCount("NEW_USER_REGISTER", 0);
                        //注册成功后跳转到首页
                        updataView.navigateTo(new Intent(mContext, MainActivityTab.class), true);
                    } catch (JSONException e) {
                        // A parse failure is only logged, and the user stays on this screen with
                        // no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Unchecked hides the confirm field's text and checked shows it; the password field has its
     * own toggle in passWdWatch1.
     */
    public void passWdWatch(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            bind.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            bind.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
    public void passWdWatch1(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            bind.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            bind.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    /**
     * Overrides the base class flag with false for this screen.
     */
    @Override
    public boolean isLeftBtnShow() {
        return false;
    }
}
