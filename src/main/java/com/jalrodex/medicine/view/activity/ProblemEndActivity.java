/*
 * Moves the practice context from the intent into ProblemEndPresenter, hides the paper-result
 * block and attaches two list adapters. It then asks the presenter to load the data, which happens
 * last so the adapters are in place first.
 */
package com.jalrodex.medicine.view.activity;

import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ProblemEndBinding;
import com.jalrodex.medicine.presenter.ProblemEndPresenter;

import library.view.BaseActivity;

/**
 * Result of a chapter practice: accuracy, comment band, per-type and trend rows.
 */
public class ProblemEndActivity extends BaseActivity<ProblemEndPresenter> {

    @Override
    protected Class<ProblemEndPresenter> getViewModelClass() {
        return ProblemEndPresenter.class;
    }

    @Override
    protected void initData() {
        // Absent numeric extras default to 0.
        viewModel.problemNum = getIntent().getIntExtra("problemNum", 0);
        viewModel.labelCode = getIntent().getStringExtra("labelCode");
        // The key is spelled "calssCode" and must match the sender exactly, or classCode stays
        // null.
        viewModel.classCode = getIntent().getStringExtra("calssCode");
        // The key "commonProblenMark" is read under this exact spelling.
        viewModel.mark = getIntent().getIntExtra("commonProblenMark", 0);
        viewModel.chapterCode = getIntent().getStringExtra("chapterCode");
        viewModel.sectionCode = getIntent().getStringExtra("sectionCode");
        viewModel.questionCodes = getIntent().getStringArrayListExtra("questionCodes");
        viewModel.setTitle();
        ProblemEndBinding bind = viewModel.bind;
        // Hidden here, so this chapter-practice screen does not show the paper-result block.
        bind.paperResult.setVisibility(View.GONE);
        bind.titleList.setAdapter(viewModel.getTitleAapter());
        bind.upList.setAdapter(viewModel.getUpAapter());
        // Called after both adapters are set, so the loaded rows have lists to fill.
        viewModel.getDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_end;
    }
}
