/*
 * Shows the hot class list in a RecyclerView. initView sets up a list without pull refresh,
 * load-more or nested scrolling on the presenter's adapter, then loads it. Reloads come from
 * refreshHotClass, which is throttled, or from EventBus code 10013, which is not. getDataCount
 * gives the size of the presenter's data, or 0 when the presenter or its data is null.
 */
package com.jalrodex.medicine.view.fragment.tabStudyFragment;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TabHotClassViewModel;

import library.base.EventMessage;
import library.view.BaseFragment;

public class TabHotClass extends BaseFragment<TabHotClassViewModel> {

    /**
     * Starts at 0, so the first refreshHotClass call always passes the time check.
     */
    private long lastRefreshTime = 0;

    @Override
    public <T> void onDataUpdate(T data) {

    }

    @Override
    protected void initView() {
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        // With nested scrolling off, the list sends no nested scroll events to its scrolling
        // parent.
        viewModel.bind.recyclerView.setNestedScrollingEnabled(false);
        viewModel.bind.recyclerView.setFocusableInTouchMode(false);
        viewModel.bind.recyclerView.requestFocus();
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        if (viewModel == null) return;
        viewModel.getHotClassListData();
    }

    public int getDataCount(){
        return viewModel == null || viewModel.data == null ? 0 : viewModel.data.size();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_hot_class;
    }

    @Override
    protected Class<TabHotClassViewModel> getViewModelClass() {
        return TabHotClassViewModel.class;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    // Reloads the list at most once per second
    public void refreshHotClass() {
        if(viewModel != null){
            long current = System.currentTimeMillis();
            // The comparison is strict: after a refresh at 5000 ms, a call at 6000 is skipped and
            // one at 6001 reloads; initView and code 10013 do not touch this timestamp.
            if (current - lastRefreshTime > 1000) {
                lastRefreshTime = current;
                viewModel.getHotClassListData();
            }
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        if (viewModel == null) return;
        switch (message.code) {
            case 10013:
                viewModel.getHotClassListData();
                break;
            default:
                break;
        }
    }
}
