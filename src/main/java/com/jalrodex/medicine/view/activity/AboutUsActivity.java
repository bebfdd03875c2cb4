/*
 * Displays the about page from the activity_about_us layout, with AboutUsPresenter named by
 * getViewModelClass as the type behind viewModel; initData leaves filling the page to its setInfo,
 * and data callbacks are ignored.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.AboutUsPresenter;

import library.view.BaseActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity<AboutUsPresenter> {
    @Override
    public void onDataUpdate(Object obj, int code) {

    }

    @Override
    protected Class<AboutUsPresenter> getViewModelClass() {
        return AboutUsPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
