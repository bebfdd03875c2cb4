/*
 * Shows the set-password step. It copies the PHONE and CODE extras from the launching Intent into
 * the RegisterPresenter's model and titles the screen. It gives the password and confirmation
 * fields password icons that darken while each field holds text; everything else is left to the
 * presenter.
 */
package com.jalrodex.medicine.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.RegisterPresenter;

import library.tools.commontools.CommUtil;
import library.view.BaseActivity;

public class LoginSetPassWdActivity extends BaseActivity<RegisterPresenter> {
    @Override
    protected void initData() {
        viewModel.bindModel();
        viewModel.setBaseTilte(getString(R.string.login_setpassWd));
        viewModel.bind.logoImage.setImageResource(CommUtil.getImageIdByName("a6101001003"));
        viewModel.bind.welcomeText.setText("欢迎来到示例应用");
        // A missing extra reaches the model as null from getStringExtra; this screen adds no check
        // of its own.
        viewModel.getModel().setPhone(getIntent().getStringExtra("PHONE"));
        viewModel.getModel().setCode(getIntent().getStringExtra("CODE"));
        // Both fields start with the light icon because they start empty. Each watcher below
        // switches only its own field, based on that field's length.
        viewModel.bind.passwordInput.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, 0, 0);
        viewModel.bind.confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_password, 0, 0, 0);
        viewModel.bind.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Dark icon for one or more characters, light again once emptied; deleting the
                // last character restores icon_password.
                viewModel.bind.passwordInput.setCompoundDrawablesWithIntrinsicBounds(editable.length() > 0 ? R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
            }
        });
        viewModel.bind.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.bind.confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(editable.length() > 0 ? R.mipmap.icon_password_black : R.mipmap.icon_password, 0, 0, 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginsetpasswd_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return RegisterPresenter.class;
    }

    @Override
    public void onDataUpdate(Object data, int deqtag) {

    }
}
