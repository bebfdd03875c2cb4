/*
 * Lists the professional subjects for the industryCode intent extra and sends item clicks to the
 * presenter, which also supplies the adapter and loads the items. The title bar's back button
 * calls onBackPressed, so it behaves like the hardware back key.
 */
package com.jalrodex.medicine.view.activity;

import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExamSelectPresenter2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import library.view.BaseActivity;

public class ExamZbSelectActivity extends BaseActivity<ExamSelectPresenter2> {

    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2);
    private static Boolean exitPending = false;

    @Override
    protected Class<ExamSelectPresenter2> getViewModelClass() {
        return ExamSelectPresenter2.class;
    }

    @Override
    protected void initData() {
        viewModel.setBaseTilte(R.string.exam_selectzb_title);
        // Assigned before getExamItemSelect, which takes no arguments; a missing extra leaves it
        // null.
        viewModel.industryCode = getIntent().getStringExtra("industryCode");
        viewModel.bind.listLayout.listView.setAdapter(viewModel.getAdapter());
        viewModel.bind.listLayout.listView.setCacheColorHint(0xFFFF0000);
        viewModel.bind.listLayout.listView.setOnItemClickListener(viewModel);
        viewModel.getExamItemSelect();
        // Routing the left title button through onBackPressed keeps one path for both back
        // actions, so a change to onBackPressed covers both.
        viewModel.bind.titleBar.baseLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examzbselect;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
