/*
 * Shows the study analysis list. It sets the title, removes the list dividers and attaches the
 * presenter's adapter. It then labels the exam and subject with the names held in AppConfig and
 * asks the presenter for the data.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.StudyReportPresenter;

import library.app.AppConfig;
import library.view.BaseActivity;

public class StudyReportActivity extends BaseActivity<StudyReportPresenter> {
    @Override
    protected Class<StudyReportPresenter> getViewModelClass() {
        return StudyReportPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_report;
    }

    @Override
    protected void initData() {
       viewModel.setBaseTilte(R.string.studyAnaly_title);
       viewModel.bind.layoutList.listView.setDividerHeight(0);
       viewModel.bind.layoutList.listView.setAdapter(viewModel.getAdapter());
        // Both names come from static AppConfig fields, so they show whatever was last stored
        // there; StartActivity sets the exam name, for example.
        viewModel.bind.tvExam.setText("考试: "+ AppConfig.FindExamInfo.findExamName);
        viewModel.bind.tvSubject.setText("科目: "+AppConfig.SubjectInfo.subjectExamName);
        viewModel.getData();
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }
}
