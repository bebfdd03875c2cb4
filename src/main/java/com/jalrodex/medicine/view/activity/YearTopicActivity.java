package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.PaperListBinding;
import com.jalrodex.medicine.presenter.YearTopicPresenter;

import library.view.BaseActivity;

/**
 * Past papers (pagerType OLD_EXAMS) or mock exams (MOCK_EXAMS) of the current subject. A return
 * from the answer sheet brings the existing screen forward (CLEAR_TOP), so it keeps its type.
 */
public class YearTopicActivity extends BaseActivity<YearTopicPresenter> {

    @Override
    protected Class<YearTopicPresenter> getViewModelClass() {
        return YearTopicPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_year_topic;
    }

    @Override
    protected void initData() {
        // pagerType is read by getAdapter once, so it is set first.
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        viewModel.setTitle(TextUtils.equals("MOCK_EXAMS", viewModel.pagerType) ? R.string.mnQuestion_title : R.string.problem_title);
        PaperListBinding bind = viewModel.bind;
        bind.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.getPaperInfoList();
    }
}
