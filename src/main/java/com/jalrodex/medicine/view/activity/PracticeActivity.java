/*
 * Practice screen that passes the intent's mark to the presenter, then runs setStrId and
 * getProblemTotal in that order.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemMenuPresenter;

import library.view.BaseActivity;

/**
 * 我的练习
 */
public class PracticeActivity extends BaseActivity<ProblemMenuPresenter> {
    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    protected Class<ProblemMenuPresenter> getViewModelClass() {
        return ProblemMenuPresenter.class;
    }

    @Override
    protected void initData() {

        // An absent extra gives mark 0; it is set before both presenter calls below.
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        viewModel.setStrId();
        viewModel.getProblemTotal();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice;
    }
}
