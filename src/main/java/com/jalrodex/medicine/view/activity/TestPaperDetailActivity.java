/*
 * Opens the detail page of one paper through a PagerDetailPresenter. The launch extras are copied
 * into the presenter, then the title, listeners and list adapter are set up. Two loads are then
 * started one after the other: the paper detail and its introduction.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.PagerDetailPresenter;

import library.view.BaseActivity;

/**
 * Detail of one paper: scores, time, question types and favourite; opens the paper in review,
 * practice or exam mode.
 */
public class TestPaperDetailActivity extends BaseActivity<PagerDetailPresenter> {

    @Override
    protected Class<PagerDetailPresenter> getViewModelClass() {
        return PagerDetailPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_paper_detail;
    }

    @Override
    protected void initData() {
        // The extra key sequenceNBR must match the launching intent exactly, capitals included.
        // Each field is set before setTitle and the loads, which read these fields.
        viewModel.sequenceNbr = getIntent().getStringExtra("sequenceNBR");
        viewModel.agencyCode = getIntent().getStringExtra("agencyCode");
        viewModel.paperCode = getIntent().getStringExtra("paperCode");
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        viewModel.isCollection = getIntent().getBooleanExtra("isCollection", false);
        viewModel.sharePaper = getIntent().getBooleanExtra("sharePaper", false);
        viewModel.setTitle();
        viewModel.initListener();
        viewModel.bind.listView.setAdapter(viewModel.getAdapter());
        // The adapter is already attached, so both loads have a list to fill. The second load
        // starts without waiting for the first.
        viewModel.getPagerDetail();
        viewModel.getPagerIntroduce();
    }
}
