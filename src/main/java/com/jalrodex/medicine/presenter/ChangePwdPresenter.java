/*
 * Backs the change-password screen. Three toggles show or mask the old, new and confirmation
 * fields. complete() checks the three entries in a fixed order and shows the first rule that fails
 * as a toast. Only input that passes every check reaches changePassword(), which sends a PUT with
 * the stored phone number and all three values. On success it shows a confirmation dialog whose
 * button closes the current activity.
 */
package com.jalrodex.medicine.presenter;

import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ChangePwdBinding;
import com.jalrodex.medicine.request.ForgetPasswordRequest;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class ChangePwdPresenter extends BaseViewModel<ChangePwdBinding> {
    public void setTitle(){
        setBaseTilte(mContext.getString(R.string.seting_changePwd));
    }

    /**
     * Unlike the other two toggles, the old-password field is switched by changing its input type:
     * unchecked gives the masked password variation and checked gives the visible-password one.
     */
    public void passOldWdWatch(final CompoundButton buttonView, boolean isChecked) {
        bind.etOldPwd.setInputType(!isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Checked shows the text through HideReturnsTransformationMethod and unchecked masks it with
     * PasswordTransformationMethod; passSureWdWatch does the same for the confirmation field.
     */
    public void passNewWdWatch(final CompoundButton buttonView, boolean isChecked) {
        bind.etNewPwd.setTransformationMethod(!isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    public void passSureWdWatch(final CompoundButton buttonView, boolean isChecked) {
        bind.etSurePwd.setTransformationMethod(!isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Checks stop at the first failure: an empty old, new or confirmation field, then the
     * old-password format, then the new and confirmation formats through CheckUtil.isPassWd, then
     * new against confirmation. For example, a filled old field with an empty new field toasts
     * noEmptyNewPwd and never reaches the format checks.
     */
    public void complete(View view) {
        if (TextUtils.isEmpty(bind.etOldPwd.getText())) {
            ToastUtil.showShort(R.string.noEmptyOldPwd);
        } else if (TextUtils.isEmpty(bind.etNewPwd.getText())) {
            ToastUtil.showShort(R.string.noEmptyNewPwd);
        } else if (TextUtils.isEmpty(bind.etSurePwd.getText())) {
            ToastUtil.showShort(R.string.noEmptySurePwd);
        } else if (!CheckUtil.isPassWd(bind.etOldPwd.getText().toString()))
            ToastUtil.showShort(R.string.oldPwd);
        else if (!CheckUtil.isPassWd(bind.etNewPwd.getText().toString()) || !CheckUtil.isPassWd(bind.etSurePwd.getText().toString())) {
            ToastUtil.showShort(R.string.zuHePwd);
        } else if (!TextUtils.equals(bind.etNewPwd.getText().toString(), bind.etSurePwd.getText().toString())){
            ToastUtil.showShort(R.string.noEqualPwd);
        } else {
            // a password that is not mixed only shows a hint, the change still goes on
            if(!CheckUtil.verifyPass(bind.etNewPwd.getText().toString())
                    || !CheckUtil.verifyPass(bind.etSurePwd.getText().toString())){
                ToastUtil.showShort(R.string.hunHeNewPwd);
            }
            // Reusing the old password as the new one is the last blocking rule; the request is
            // sent only when the two differ.
            if (TextUtils.equals(bind.etOldPwd.getText().toString(), bind.etNewPwd.getText().toString())) {
                ToastUtil.showShort(R.string.samePwd);
            } else changePassword();
        }
    }

    private void changePassword() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("v1/publicuser/userinfo/me/password");
        httpRequestBean.setRequestMethod("PUT");
        ForgetPasswordRequest bsrqBean = new ForgetPasswordRequest();
        // The mobile number is the value saved under "phone" in SpManager, not anything typed on
        // this screen; the confirmation value is sent alongside the new password.
        bsrqBean.setMobile(SpManager.getLString("phone"));
        bsrqBean.setOldPassword(bind.etOldPwd.getText().toString());
        bsrqBean.setPassword(bind.etNewPwd.getText().toString());
        bsrqBean.setRePassword(bind.etSurePwd.getText().toString());
        httpRequestBean.setBsrqBean(bsrqBean);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                DialogUtils.showSureDialog(ChangePwdPresenter.this.mContext, R.string.changePwd_successPwd, new DialogUtils.ISingleBtnDialogCallBack() {
                    @Override
                    public void doSure() {
                        // Closes whichever activity AppManager reports as current at the moment
                        // the button is pressed.
                        AppManager.getAppManager().currentActivity().finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as is, and the fields keep their text so the user
                // can try again.
                ToastUtil.showShort(msg);

            }
        });
    }

}
