/*
 * Shows the result screen of a finished paper through a ProblemEndPresenter2. The launch extras go
 * into the presenter, the practice result block is hidden, and the presenter's adapter is attached
 * to the type list before getDate starts the load.
 */
package com.jalrodex.medicine.view.activity;

import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ProblemEndBinding;
import com.jalrodex.medicine.presenter.ProblemEndPresenter2;

import library.view.BaseActivity;

/**
 * Result of a paper: score, comment band, right/wrong/undone counts and the per-type rows.
 */
public class QuestionsEndTwoActivity extends BaseActivity<ProblemEndPresenter2> {

    @Override
    protected Class<ProblemEndPresenter2> getViewModelClass() {
        return ProblemEndPresenter2.class;
    }

    @Override
    protected void initData() {
        // The extras are copied into the presenter before setTitle and getDate, which run
        // afterwards and read these fields. The paperCode extra is stored in the pagerCode field.
        // A missing int or boolean extra becomes 0 or false, and a missing string becomes null.
        viewModel.pagerCode = getIntent().getStringExtra("paperCode");
        viewModel.subjectCode = getIntent().getStringExtra("subjectCode");
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        viewModel.problemNum = getIntent().getIntExtra("problemNum", 0);
        viewModel.isCollection = getIntent().getBooleanExtra("isCollection", false);
        viewModel.from = getIntent().getStringExtra("from");
        viewModel.sharePaper = getIntent().getBooleanExtra("sharePaper", false);
        viewModel.setTitle();
        ProblemEndBinding bind = viewModel.bind;
        bind.practiceResult.setVisibility(View.GONE);
        // The adapter is attached before getDate, so the type rows the load produces already have
        // a list to appear in.
        bind.typeList.setAdapter(viewModel.getAapter());
        viewModel.getDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_end;
    }
}
