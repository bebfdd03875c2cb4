/*
 * Lets the user pick an exam subject from a list titled with the exam name held in
 * AppConfig.SubjectInfo. initData sets up the presenter's recycler view, attaches its subject
 * adapter, and requests the subjects. The no-network panel's refresh button requests them again
 * through onClick.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExamSubjectPresenter;

import library.app.AppConfig;
import library.view.BaseActivity;

/**
 * Describe:选择考试科目
 */
public class ExamNewSelectActivity extends BaseActivity<ExamSubjectPresenter> {

    @Override
    protected Class<ExamSubjectPresenter> getViewModelClass() {
        return ExamSubjectPresenter.class;
    }

    @Override
    protected void initData() {
        // Everything is skipped when viewModel is null, so no adapter is attached and no request
        // is sent.
        if (viewModel != null) {
            viewModel.setBaseTilte(AppConfig.SubjectInfo.subjectExamName);
            viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            viewModel.bind.recyclerView.setPullRefreshEnabled(false);
            viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
            viewModel.bind.recyclerView.setNestedScrollingEnabled(false);
            viewModel.bind.recyclerView.setFocusableInTouchMode(false);
            viewModel.bind.recyclerView.requestFocus();
            viewModel.bind.recyclerView.setAdapter(viewModel.getExamSubjectAdapter());
            viewModel.bind.noNetworkLayout.noNetWorkRefresh.setOnClickListener(this);
            viewModel.getExamSubject();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_subject;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.noNetWorkRefresh:
                // Refresh repeats the request made in initData and keeps the adapter attached
                // there.
                viewModel.getExamSubject();
                break;
        }
    }

}
