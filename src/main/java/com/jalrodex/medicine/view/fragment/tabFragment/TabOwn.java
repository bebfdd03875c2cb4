/*
 * Shows the account tab. initView hides both title-bar buttons and has the presenter build its
 * views and bind data. Each resume then reloads user info and credits, but only while SpManager
 * reports a logged-in session.
 */
package com.jalrodex.medicine.view.fragment.tabFragment;

import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MinePresenter;

import library.tools.manager.SpManager;
import library.view.BaseFragment;

public class TabOwn extends BaseFragment<MinePresenter> {

    @Override
    protected void initView() {
        viewModel.setLeftBtnShow(false);
        viewModel.setRightBtnShow(false);
        viewModel.initViewU();
        viewModel.bindInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_owen;
    }

    @Override
    protected Class<MinePresenter> getViewModelClass() {
        return MinePresenter.class;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so returning from another screen picks up
        // changed info and credits.
        if (viewModel != null && SpManager.isLogin()) {
            viewModel.getUserInfo();
            viewModel.getCredits();
        }
    }

    @Override
    public <T> void onDataUpdate(T data) {

    }
}
