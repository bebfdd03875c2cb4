/*
 * First registration step: collects a phone number and an SMS code in the RegisterModel bound to
 * the layout and passes them on to the password screen. getCode validates the phone, starts a
 * 60-second countdown on the send button and requests a code, restoring the button if the request
 * fails. doNext validates both inputs and hands off to checkCode. SetPassWdActivity opens with the
 * PHONE and CODE extras only after the server replies with text containing "SUCCESS". bindingModel
 * has to run first, since the other methods read bind or the model.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityRegisterPhoneBinding;
import com.jalrodex.medicine.model.RegisterModel;
import com.jalrodex.medicine.view.activity.AgreementActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;
import com.jalrodex.medicine.view.activity.SetPassWdActivity;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.CountDownTimerUtils;
import library.view.nav.LoadingDialog;

public class RegisterPhonePresenter extends BaseViewModel<ActivityRegisterPhoneBinding> {
    private RegisterModel model = new RegisterModel();

    public RegisterModel getModel() {
        return model;
    }

    /**
     * Prefills the model phone from storage only for a non-tourist whose stored phone has no "U".
     * The input field gets the stored phone in every case, and the cursor is placed after its last
     * character.
     */
    public void bindingModel() {
        // A missing phone reads as "", which contains no "U".
        String phone = "" + SpManager.getLString("phone");
        // Only the exact string "true" counts as a tourist; RegisterPasswordPresenter stores ""
        // here after registration.
        boolean touristUser = TextUtils.equals(SpManager.getLString("touristUser"), "true");
        boolean contains = phone.contains("U");
        if (!touristUser && !contains) {
            model.setPhone(SpManager.getLString("phone"));
        }
        bind.setModel(model);
        bind.phoneInput.setText("" + phone);
        Editable phoneText = bind.phoneInput.getText();
        Selection.setSelection(phoneText, phoneText.length());
    }

    @Override
    public boolean isLeftBtnShow() {
        return false;
    }


    /**
     * 校验号码和验证码
     */
    public void doNext(View v) {
        // Stops at the first failure: phone empty, phone format, code empty, code format.
        // checkCode runs only when all four checks pass.
        if (TextUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_empty);
        } else if (!CheckUtil.isPbone(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
        } else if (TextUtils.isEmpty(model.getVerCode())) {
            ToastUtil.showShort(R.string.login_hint_code_empty);
        } else if (!CheckUtil.isCode(model.getVerCode())) {
            ToastUtil.showShort(R.string.login_hint_code_error);
        } else {
            checkCode();
        }
    }


    public void toLogin(View v) {
        updataView.navigateTo(new Intent(mContext, LoginActivity.class), false);
    }

    public void toAgreement(View v) {
        updataView.navigateTo(new Intent(mContext, AgreementActivity.class), false);
    }

    public void sendCode(View v) {
        getCode();
    }

    /**
     * 验证码
     */
    public void getCode() {
        // Phone and network are checked before the countdown starts, so an invalid number never
        // starts it.
        if (TextUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_empty);
        } else if (!CheckUtil.isPbone(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
        } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            // 60000 ms in total with 1000 ms ticks, started before the request is sent.
            final CountDownTimerUtils timer = new CountDownTimerUtils(bind.tvSendCode, 60000, 1000);
            timer.start();
            HttpRequestBean request = new HttpRequestBean();
            request.setPath("/v1/publicuser/userinfo/REGISTER/verify/" + model.getPhone());
            subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse httpResponse) {

                }

                @Override
                public void onFailure(int errorCode, String message) {
                    // On failure the countdown stops and the button text and clickability are
                    // restored, so the user can request a code again at once.
                    timer.cancel();
                    bind.tvSendCode.setText(R.string.login_send_code);
                    bind.tvSendCode.setClickable(true);
                    ToastUtil.showShort(message);
                }
            });
        }
    }

    /**
     * 验证验证码
     */
    public void checkCode() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else {
            HttpRequestBean request = new HttpRequestBean();
            request.setRequestMethod("GET");
            // Phone and code travel as path segments, not in a body.
            request.setPath("/v1/publicuser/userinfo/REGISTER/verify/" + model.getPhone() + "/" + model.getVerCode() + "/verification");
            subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                    if (httpResponse.getResult() != null) {
                        // The result is matched as text, so any reply whose string form contains
                        // "SUCCESS" passes; otherwise the server message is shown. A null result
                        // does nothing.
                        if (("" + httpResponse.getResult()).contains("SUCCESS")) {
                            Intent intent = new Intent(RegisterPhonePresenter.this.mContext, SetPassWdActivity.class);
                            intent.putExtra("PHONE", model.getPhone());
                            intent.putExtra("CODE", model.getVerCode());
                            updataView.navigateTo(intent, false);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    ToastUtil.showShort(message);
                }
            });
        }
    }
}
