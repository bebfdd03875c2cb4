/*
 * First step of password recovery. The screen fills its fixed header texts and icon, then lets the
 * presenter bind its model to the views. It then recolours the verification code field's icon as
 * the user types.
 */
package com.jalrodex.medicine.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ForgotPasswordPresenter;

import library.tools.commontools.CommUtil;
import library.view.BaseActivity;

public class ForgotActivity extends BaseActivity<ForgotPasswordPresenter> {


    @Override
    protected void initData() {
        viewModel.setBaseTilte(getString(R.string.forgot_title));
        viewModel.bind.titleText.setText(R.string.forgot_conext_waiter);
        // The icon is looked up at runtime by resource name through CommUtil, not by an R
        // constant.
        viewModel.bind.iconImage.setImageResource(CommUtil.getImageIdByName("a6101001003"));
        viewModel.bind.subtitleText.setText("欢迎来到示例学堂");
        viewModel.bind.phoneInput.setIcons(R.mipmap.icon_phone, R.mipmap.icon_phone_black);
        viewModel.bindingModel();
        viewModel.bind.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text, so clearing the field brings back the
                // plain icon and any character switches to the black one.
                viewModel.bind.codeInput.setCompoundDrawablesWithIntrinsicBounds(s.length() > 0 ? R.mipmap.icon_verification_code_black : R.mipmap.icon_verification_code, 0, 0, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return ForgotPasswordPresenter.class;
    }

    @Override
    public void onDataUpdate(Object o, int id) {

    }
}
