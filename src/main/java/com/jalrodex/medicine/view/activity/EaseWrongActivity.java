/*
 * Hosts the error-prone questions screen with the activity_ease_wrong layout; the activity itself
 * only asks WrongProblemPresenter to set the title and ignores data callbacks.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.WrongProblemPresenter;

import library.view.BaseActivity;

/**
 * 易错题
 */
public class EaseWrongActivity extends BaseActivity<WrongProblemPresenter> {
    @Override
    protected Class getViewModelClass() {
        return WrongProblemPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_wrong;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }
}
