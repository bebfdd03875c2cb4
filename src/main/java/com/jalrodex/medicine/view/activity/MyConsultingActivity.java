/*
 * Shows the user's consulting list through NewsCollectPresenter. initData wires the binding, sets
 * the title and builds a plain vertical list with pull-to-refresh and load-more turned off.
 * onResume then asks the presenter for the data.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.NewsCollectPresenter;

import library.view.BaseActivity;

public class MyConsultingActivity extends BaseActivity<NewsCollectPresenter> {


    @Override
    protected void initData() {

        viewModel.bind.setViewModel(viewModel);
        viewModel.setBaseTilte(getString(R.string.find_wdzx));

        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());

    }

    @Override
    protected void onResume() {
        super.onResume();
       // Runs on first display and again on every return to the foreground, so the list is fetched
       // again each time rather than once.
       viewModel.getDtData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myconsulting;
    }

    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    protected Class getViewModelClass() {
        return NewsCollectPresenter.class;
    }
}
