/*
 * Lists upcoming lives through a TabHotLiveViewModel. It is also the list's loading listener, so
 * pull-to-refresh and load-more go straight to it. Both initView and refreshData load through
 * onRefresh.
 */
package com.jalrodex.medicine.view.fragment.livefragment;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TabHotLiveViewModel;

import library.view.BaseFragment;

/**
 * The upcoming lives page of the live tab: a list with pull-to-refresh and load-more.
 */
public class TabHotLive extends BaseFragment<TabHotLiveViewModel> {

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
        return R.layout.tab_hot_live;
    }

    @Override
    protected Class<TabHotLiveViewModel> getViewModelClass() {
        return TabHotLiveViewModel.class;
    }
}
