package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.VipTabPresenter;

import library.view.BaseActivity;

/**
 * VIP paper area: one page with the VIP papers of the current subject (TabVipExam).
 */
public class VipProblemActivity extends BaseActivity<VipTabPresenter> {

    @Override
    protected Class<VipTabPresenter> getViewModelClass() {
        return VipTabPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_problem;
    }

    @Override
    protected void initData() {
        viewModel.setTitle();
        viewModel.bind.viewPager.setAdapter(viewModel.getVipAdapter(getSupportFragmentManager()));
    }
}
