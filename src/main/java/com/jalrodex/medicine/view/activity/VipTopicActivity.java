/*
 * Lists the papers of one VIP product through a VipTopicPresenter. The goods code and type from
 * the intent go into the presenter, and the paperName extra becomes the title. The list gets a
 * linear layout and the presenter's adapter before getPaperInfoList loads it.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.VipTopicBinding;
import com.jalrodex.medicine.presenter.VipTopicPresenter;

import library.view.BaseActivity;

/**
 * Papers of one VIP product; the title is the product's name.
 */
public class VipTopicActivity extends BaseActivity<VipTopicPresenter> {

    @Override
    protected Class<VipTopicPresenter> getViewModelClass() {
        return VipTopicPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_topic;
    }

    @Override
    protected void initData() {
        // Both values are set before getPaperInfoList, which runs last.
        viewModel.groupGoodsCode = getIntent().getStringExtra("groupGoodsCode");
        viewModel.groupGoodsType = getIntent().getStringExtra("groupGoodsType");
        viewModel.setBaseTilte(getIntent().getStringExtra("paperName"));
        VipTopicBinding bind = viewModel.bind;
        bind.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.getPaperInfoList();
    }
}
