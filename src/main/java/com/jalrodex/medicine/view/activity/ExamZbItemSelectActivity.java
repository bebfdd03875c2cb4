/*
 * Lists the professional subjects for the industry code passed in the industryCode intent extra.
 * initData sets the title, stores the code on the presenter, attaches its adapter and then asks it
 * to load the items.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExamItemSelectPresenter;

import library.view.BaseActivity;

/**
 * 选择专业（职业）科目
 */
public class ExamZbItemSelectActivity extends BaseActivity<ExamItemSelectPresenter> {


    @Override
    protected Class<ExamItemSelectPresenter> getViewModelClass() {
        return ExamItemSelectPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setBaseTilte(R.string.exam_selectzb_title);
        // Must be set before getExamItemSelect below, which is called with no arguments; a missing
        // extra leaves null.
        viewModel.industryCode = getIntent().getStringExtra("industryCode");
        viewModel.bind.listLayout.listView.setAdapter(viewModel.getAdapter());
        viewModel.getExamItemSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examzbitemselect;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }


}
