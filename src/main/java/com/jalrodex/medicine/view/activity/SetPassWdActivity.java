/*
 * Sets up the password step of registration. The phone number and code from the earlier step
 * arrive as the PHONE and CODE extras and are stored in the presenter's model. Both password
 * fields start with the light icon, and each one swaps to the dark icon while it holds text.
 */
package com.jalrodex.medicine.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.RegisterPasswordPresenter;

import library.tools.commontools.CommUtil;
import library.view.BaseActivity;

public class SetPassWdActivity extends BaseActivity<RegisterPasswordPresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpasswd_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return RegisterPasswordPresenter.class;
    }

    @Override
    protected void initData() {
        // The layout gets the presenter before bindModel runs, and the model is filled only after
        // both steps.
        viewModel.bind.setViewModel(viewModel);
        viewModel.bindModel();
        viewModel.setBaseTilte(getString(R.string.regist_title));

        viewModel.bind.ivLogo.setImageResource(CommUtil.getImageIdByName("a6101001003"));
        viewModel.bind.tvWelcome.setText("欢迎来到青禾学堂");
        // If an extra is absent, getStringExtra returns null and the model receives that null.
        viewModel.getModel().setPhone(getIntent().getStringExtra("PHONE"));
        viewModel.getModel().setCode(getIntent().getStringExtra("CODE"));
        // Both fields start with the empty-state icon, because afterTextChanged fires only after
        // the text changes.
        viewModel.bind.etPassword.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, 0, 0);
        viewModel.bind.etPasswordConfirm.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, 0, 0);
        viewModel.bind.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                viewModel.bind.etPassword.setCompoundDrawablesWithIntrinsicBounds((s.length() > 0) ?
                        R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
            }
        });

        viewModel.bind.etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Applies the same rule as the first field, but to the confirmation field on its
                // own.
                viewModel.bind.etPasswordConfirm.setCompoundDrawablesWithIntrinsicBounds((s.length() > 0) ?
                        R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
            }
        });
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }
}
