/*
 * Sets up the phone registration screen. It binds the presenter to the layout, sets the title, the
 * logo, the welcome text and the phone field's two icons, then lets the presenter bind its model.
 * The code field swaps its left icon as text is entered or cleared.
 */
package com.jalrodex.medicine.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.RegisterPhonePresenter;

import library.tools.commontools.CommUtil;
import library.view.BaseActivity;

public class RegistActivity extends BaseActivity<RegisterPhonePresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_layout;
    }

    @Override
    protected Class getViewModelClass() {
        return RegisterPhonePresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.bind.setViewModel(viewModel);
        viewModel.setBaseTilte(getString(R.string.regist_title));

        viewModel.bind.ivLogo.setImageResource(CommUtil.getImageIdByName("a6101001003"));
        viewModel.bind.tvWelcome.setText("欢迎来到青禾学堂");
        viewModel.bind.phoneInput.setIcons(R.mipmap.icon_phone, R.mipmap.icon_phone_black);
        viewModel.bindingModel();

        viewModel.bind.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the dark icon while the field holds any text and the light icon once it is
                // empty again. Only the left drawable is set.
                viewModel.bind.etCode.setCompoundDrawablesWithIntrinsicBounds((s.length() > 0) ?
                        R.mipmap.icon_verification_code_black : R.mipmap.icon_verification_code, 0, 0, 0);
            }
        });
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }
}
