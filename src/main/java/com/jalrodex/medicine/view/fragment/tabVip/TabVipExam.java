/*
 * Shows exam papers under a VIP header or, in collection mode, a plain collected list, both from a
 * VipExamPresenter. The isCollection flag given to the constructor is copied to the presenter in
 * initView and decides both whether the header is attached and which loads run. Event 10007
 * reloads the paper list outside collection mode.
 */
package com.jalrodex.medicine.view.fragment.tabVip;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.VipExamPresenter;

import library.base.EventMessage;
import library.view.BaseFragment;

public class TabVipExam extends BaseFragment<VipExamPresenter> {
    private boolean isCollection;

    /**
     * Android recreates fragments through this empty constructor, so a recreated instance has
     * isCollection false.
     */
    public TabVipExam() {
    }

    @SuppressLint("ValidFragment")
    public TabVipExam(boolean isCollection) {
        this.isCollection = isCollection;
    }

    @Override
    protected void initView() {
        viewModel.isCollection = isCollection;
        // The header binding is inflated in both modes but attached only when isCollection is
        // false.
        viewModel.headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.vip_header_layout, null, false);
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        if (!viewModel.isCollection)
            viewModel.bind.recyclerView.addHeaderView(viewModel.headerBinding.getRoot());
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        // Collection mode makes the single collectionList call; otherwise appAdModule and
        // getPagerList both run.
        if (viewModel.isCollection) {
            viewModel.collectionList();
        } else {
            viewModel.appAdModule();
            viewModel.getPagerList();
        }
    }

    @Override
    public <T> void onDataUpdate(T t) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_vip_exam_layout;
    }

    @Override
    protected Class<VipExamPresenter> getViewModelClass() {
        return VipExamPresenter.class;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // super runs first so base event handling still happens before the 10007 check.
        super.onEventMainThread(event);
        // 10007: a WeChat payment succeeded, so the list is reloaded with the paid state.
        if (event.code == 10007 && viewModel != null && !viewModel.isCollection) {
            viewModel.getPagerList();
        }
    }
}
