/*
 * Second step of password recovery, where the user enters and confirms a new password. The
 * verification code and phone number from the previous step arrive as intent extras and are
 * written into the presenter's model right after bindingModel. The rest of initData sets the
 * header and keeps each password field's icon in step with whether the field holds text.
 */
package com.jalrodex.medicine.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ResetPasswordPresenter;

import library.tools.commontools.CommUtil;
import library.view.BaseActivity;

public class ForgotSubmitActivity extends BaseActivity<ResetPasswordPresenter> {
    @Override
    protected void initData() {
        viewModel.bindingModel();
        // The keys CODE and PHONE must match what the launching activity puts in the intent; a
        // missing extra passes null to the setter.
        viewModel.getModel().setCode(getIntent().getStringExtra("CODE"));
        viewModel.getModel().setPhone(getIntent().getStringExtra("PHONE"));
        viewModel.setBaseTilte(getString(R.string.forgot_title));
        viewModel.bind.iconImage.setImageResource(CommUtil.getImageIdByName("a6101001003"));
        viewModel.bind.subtitleText.setText("欢迎来到示例学堂");
        // Both fields start with the plain icon, matching their empty state before any watcher
        // fires.
        viewModel.bind.newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, 0, 0);
        viewModel.bind.confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, 0, 0);
        viewModel.bind.newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.bind.newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(s.length() > 0 ? R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
            }
        });
        // Same rule as the new password field: a non-empty field shows the black icon, an empty
        // one the plain icon.
        viewModel.bind.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.bind.confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(s.length() > 0 ? R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgotsubmit_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return ResetPasswordPresenter.class;
    }

    @Override
    public void onDataUpdate(Object o, int id) {

    }
}
