/*
 * Shows the exam choices in a list whose item clicks go to the presenter. Opened with
 * selectFromMain set, back closes the screen normally. Otherwise back needs two presses within two
 * seconds, the second exiting the whole app through AppManager. The first press sets exitPending
 * and schedules a task that clears it after two seconds; onDestroy shuts the scheduler down.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExamSelectPresenter;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.manager.AppManager;
import library.view.BaseActivity;

/**
 * 选择考试科目
 */
public class ExamSelectActivity extends BaseActivity<ExamSelectPresenter> {

    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(2);
    /**
     * Static, so a pending first press carries over to any new instance of this screen created
     * within the two-second window.
     */
    private static Boolean exitPending = false;

    @Override
    protected Class<ExamSelectPresenter> getViewModelClass() {
        return ExamSelectPresenter.class;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        viewModel.bind.setAdapter(viewModel.getAdapter());
        viewModel.bind.listView.setOnItemClickListener(viewModel);
        viewModel.bind.button.setOnClickListener(this);
        viewModel.getSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_select;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending resets still run, then the pool's threads end.
        scheduler.shutdown();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("selectFromMain",false)) {
            super.onBackPressed();
            return;
        }
        handleBackPress();
    }


    private void handleBackPress() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                exitPending = false;
            }
        };
        // Example: the first press shows the toast and arms the reset; a second press one second
        // later finds exitPending true and exits; a press after three seconds finds it cleared and
        // starts over.
        if (!exitPending) {
            exitPending = true;
            ToastUtil.showShort("再按一次退出程序");
            scheduler.schedule(task, 2, TimeUnit.SECONDS);
        } else {
            AppManager.getAppManager().exitApp();
        }
    }

    /**
     * An exam chosen downstream (10001) closes this screen. Delivery depends on
     * shouldRegisterEventBus returning true.
     */
    @Override
    public void onEventMainThread(EventMessage  eventMessage) {
        if (eventMessage.code == 10001) closeActivity();
    }

}
