/*
 * Drives a password-reset screen: it prefills the phone field from stored preferences, validates
 * the phone and code typed into the bound model, asks the server to send a verification code, then
 * checks that code with a second GET. When the result text contains "SUCCESS", it opens
 * ForgotSubmitActivity with PHONE and CODE extras. bindingModel must run first, because it
 * attaches the shared model to the binding that senCode and doNext read. Both requests use the
 * same path prefix, and checkCode appends the code and "/verification".
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ForgotBinding;
import com.jalrodex.medicine.model.ForgotPasswordModel;
import com.jalrodex.medicine.view.activity.ForgotSubmitActivity;
import com.jalrodex.medicine.view.activity.LoginActivity;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.CountDownTimerUtils;
import library.view.nav.LoadingDialog;

public class ForgotPasswordPresenter extends BaseViewModel<ForgotBinding> {

    /**
     * One model object is shared with the layout through bind.setModel, so the input fields and
     * getPhone/getCode see the same values.
     */
    private ForgotPasswordModel model = new ForgotPasswordModel();

    public void bindingModel() {
        // If the stored phone is null, appending "" gives the text "null", so contains always has
        // a string to test.
        String phone = SpManager.getLString("phone") + "";
        // The model gets the stored phone only when the user is not a tourist and the stored value
        // has no "U"; in every other case the model phone stays unset.
        if (!TextUtils.equals(SpManager.getLString("touristUser"), "true") && !phone.contains("U")) {
            model.setPhone(SpManager.getLString("phone"));
        }
        bind.setModel(model);
        bind.phoneInput.setText(phone);
        Editable etInfo = bind.phoneInput.getText();
        // Puts the caret after the prefilled text; for an 11-digit number the selection is set to
        // position 11.
        Selection.setSelection(etInfo, etInfo.length());
    }


    public void toLogin(View view) {
        updataView.navigateTo(new Intent(mContext, LoginActivity.class), false);
    }

    public void senCode(View view) {
        // Emptiness is checked before format, so each tap shows at most one toast, and only a
        // phone passing both checks reaches getCode.
        if (TextUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_empty);
        } else if (!CheckUtil.isPbone(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
        } else {
            getCode();
        }
    }

    public void contextWaiter(View view) {
        updataView.navigateTo(new Intent(mContext, LoginActivity.class), false);
    }

    /**
     * The checks run in a fixed order: empty phone, phone format, empty code, code format. The
     * first failure shows its toast and stops, and only input passing all four reaches checkCode.
     */
    public void doNext(View view) {
        if (TextUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_empty);
        } else if (!CheckUtil.isPbone(model.getPhone())) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
        } else if (TextUtils.isEmpty(model.getCode())) {
            ToastUtil.showShort(R.string.login_hint_code_empty);
        } else if (!CheckUtil.isCode(model.getCode())) {
            ToastUtil.showShort(R.string.login_hint_code_error);
        } else {
            checkCode();
        }
    }

    public void getCode() {
        // The countdown on the send-code view starts before the request and runs 60000 ms in 1000
        // ms steps. It is final so the failure callback can cancel it.
        final CountDownTimerUtils countDownTimer = new CountDownTimerUtils(bind.tvSendCode, 60000, 1000);
        countDownTimer.start();
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/publicuser/userinfo/MODIRY_PASS/verify/" + model.getPhone());
        subscription = RxRetrofitClient
                .getClient()
                .execute(httpRequestBean, null, new LoadingDialog(mContext, false) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                    }

                    @Override
                    public void onFailure(int returnCode, String message) {
                        // On failure the countdown is cancelled and the view gets back its
                        // send-code label and clickability, so the user can ask for a code again
                        // at once.
                        countDownTimer.cancel();
                        bind.tvSendCode.setText(R.string.login_send_code);
                        bind.tvSendCode.setClickable(true);
                        ToastUtil.showShort(message);
                    }
                });
    }

    public void checkCode() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/publicuser/userinfo/MODIRY_PASS/verify/" + model.getPhone() + "/" + model.getCode() + "/verification");
        subscription = RxRetrofitClient
                .getClient()
                .execute(httpRequestBean, null, new LoadingDialog(mContext, false) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        // A null result shows nothing. Otherwise the result's text form must
                        // contain "SUCCESS" to go on, and any other result shows the server
                        // message.
                        if (response.getResult() != null) {
                            if (("" + response.getResult()).contains("SUCCESS")) {
                                Intent intent = new Intent(mContext, ForgotSubmitActivity.class);
                                intent.putExtra("PHONE", model.getPhone());
                                intent.putExtra("CODE", model.getCode());
                                updataView.navigateTo(intent, false);
                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int returnCode, String message) {
                        ToastUtil.showShort(message);
                    }
                });
    }
}
