/*
 * Lists past, recorded lives through a HotRecordedPresenter. It is set as the list's loading
 * listener, so pulls and load-more reach it directly, and the first load is the onRefresh call in
 * initView.
 */
package com.jalrodex.medicine.view.fragment.livefragment;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.HotRecordedPresenter;

import library.view.BaseFragment;

/**
 * The past lives (recorded lectures) page of the live tab: a list with pull-to-refresh and load-more.
 */
public class TabHotRecorded extends BaseFragment<HotRecordedPresenter> {

    @Override
    protected void initView() {
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setLoadingListener(viewModel);
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.onRefresh();
    }

    public void refreshData() {
        // Does nothing while the view model is null. Otherwise it reloads through the same
        // onRefresh a pull uses.
        if (viewModel != null) viewModel.onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_hot_recorded;
    }

    @Override
    protected Class<HotRecordedPresenter> getViewModelClass() {
        return HotRecordedPresenter.class;
    }
}
