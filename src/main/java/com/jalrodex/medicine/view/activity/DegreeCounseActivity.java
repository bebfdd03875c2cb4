/*
 * Lists the education-level test questions in a vertical recycler view. initData sets the title
 * and asks the presenter for its questions before switching off pull-to-refresh and load-more and
 * attaching the presenter's adapter.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.EducationPresenter;

import library.view.BaseActivity;

/**
 * 学历的测试题
 */
public class DegreeCounseActivity extends BaseActivity<EducationPresenter> {
    @Override
    protected Class getViewModelClass() {
        return EducationPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setTitle();
        viewModel.question();
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_degree_counse;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }
}
