/*
 * Shows the hot teaching list in a RecyclerView. initView turns off pull refresh, sets the
 * presenter's adapter and loads the list with getHotTeach. EventBus codes 10001, 10014 and 10015
 * each reload it the same way.
 */
package com.jalrodex.medicine.view.fragment.tabStudyFragment;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.HotTeachPresenter;

import library.base.EventMessage;
import library.view.BaseFragment;

public class TabHotTeaching extends BaseFragment<HotTeachPresenter> {
    @Override
    public <T> void onDataUpdate(T data) {

    }

    @Override
    protected void initView() {
        // Pull refresh is off, so reloads come only from initView and the handled event codes.
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.bind.recyclerView.setFocusableInTouchMode(false);
        viewModel.bind.recyclerView.requestFocus();
        if (viewModel == null) return;
        viewModel.getHotTeach();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_hot_teach_layout;
    }

    @Override
    protected Class<HotTeachPresenter> getViewModelClass() {
        return HotTeachPresenter.class;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        if (viewModel == null) return;
        switch (message.code) {
            // Code 10001 is also handled by TabTK, so while both are registered one post reopens
            // its data there and reloads this list.
            case 10001:
                viewModel.getHotTeach();
                break;
            case 10014:
            case 10015:
                viewModel.getHotTeach();
                break;
            default:
                break;
        }
    }
}
