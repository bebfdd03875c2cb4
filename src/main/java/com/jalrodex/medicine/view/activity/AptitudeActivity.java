/*
 * Runs the self-assessment questionnaire as one vertical list: initData sets up the presenter's
 * bound recycler view with pull-to-refresh and load-more off, asks the presenter for its
 * questions, then attaches the presenter's adapter.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.AptitudePresenter;

import library.view.BaseActivity;

/**
 * 测一测，自己的资质
 */
public class AptitudeActivity extends BaseActivity<AptitudePresenter> {
    @Override
    protected Class getViewModelClass() {
        return AptitudePresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Refresh and paging gestures are switched off, so the list shows only what question()
        // supplies.
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.question();
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aptitude;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }
}
