/*
 * Shows the answer sheet for a paper in a vertical RecyclerView. The launching Intent supplies the
 * paper's codes and flags, the test mode, the current question position and the list of sheet
 * answers. These are stored on the presenter before setInfo and getPagerIntroduce run. The screen
 * closes itself on event code 10005, and when it is left with back it posts event code 10006,
 * which QuestionsYearActivity handles.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.AnswerSheetPresenter;

import java.util.List;

import library.base.EventMessage;
import library.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SheetActivity extends BaseActivity<AnswerSheetPresenter> {
    @Override
    protected Class getViewModelClass() {
        return AnswerSheetPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.bind.sheetRecycler.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.sheetRecycler.setAdapter(viewModel.getSheetAdapter());

        viewModel.pagerCode = getIntent().getStringExtra("paperCode");
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        viewModel.subjectCode = getIntent().getStringExtra("subjectCode");
        viewModel.isCollection = getIntent().getBooleanExtra("isCollection", false);
        viewModel.sharePaper = getIntent().getBooleanExtra("sharePaper", false);
        viewModel.testMode = getIntent().getIntExtra("testMode", 0);
        viewModel.currentPosition = getIntent().getIntExtra("currentPosition", 0);//记录当前题目页数
        // The Serializable extra is cast to a raw List; it is null if the extra is absent.
        viewModel.sheetAnswer = (List) getIntent().getSerializableExtra("sheetAnswer");

        viewModel.setInfo();
        viewModel.getPagerIntroduce();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sheet;
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (10005 == event.code)
            finishPage();
    }

    @Override
    public void onBackPressed() {
        // The post comes after super.onBackPressed, so this activity is already finishing when
        // listeners receive code 10006.
        super.onBackPressed();
        EventMessage m=new EventMessage();
        m.code= 10006;
        EventBus.getDefault().post(m);
    }
}
