package com.jalrodex.medicine.view.fragment.tabVip;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProblemCountPresenter;

import library.view.BaseFragment;

/**
 * Supplies the layout and the presenter class. initView loads the counts; onDataUpdate does nothing.
 */
public class TabVipProactice extends BaseFragment<ProblemCountPresenter> {
    @Override
    protected void initView() {
        viewModel.getProblemTotal();
    }

    @Override
    public <T> void onDataUpdate(T t) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_vip_test;
    }

    @Override
    protected Class<ProblemCountPresenter> getViewModelClass() {
        return ProblemCountPresenter.class;
    }
}
