/*
 * Shows problem statistics for the category given by the commonProblenMark extra (default 0).
 * initData stores the mark before setTitle and setView run. onResume asks for the totals again
 * each time the screen returns to the foreground.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemStatsPresenter;

import library.view.BaseActivity;

public class ComonProblemActivity extends BaseActivity<ProblemStatsPresenter> {
    @Override
    protected Class getViewModelClass() {
        return ProblemStatsPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        viewModel.setTitle();
        viewModel.setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.getProblemTotal();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comm_problem;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }


}
