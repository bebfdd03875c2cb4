/*
 * Reads the paper's identity and flags from the intent, wires the back and font buttons, then asks
 * SubjectPaperPresenter to build its adapter and load the questions. The font button opens a
 * ProblemSettingsPopup whose size radio group and answer switch call back into this activity.
 * Event 10005 from the event bus moves the pager to the question whose code matches the event
 * data.
 */
package com.jalrodex.medicine.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityQuestionsBinding;
import com.jalrodex.medicine.presenter.SubjectPaperPresenter;
import com.jalrodex.medicine.tools.widget.ProblemSettingsPopup;

import library.base.EventMessage;
import library.view.BaseActivity;

/**
 * A paper in practice mode: the questions are answered one by one and reported; the answer sheet
 * jumps back here with event 10005.
 */
public class QuestionsActivity extends BaseActivity<SubjectPaperPresenter>
        implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on the first font click and reused after that, so its listeners are attached only
     * once.
     */
    private ProblemSettingsPopup settingsPopup;

    @Override
    protected Class<SubjectPaperPresenter> getViewModelClass() {
        return SubjectPaperPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.pagerCode = getIntent().getStringExtra("paperCode");
        viewModel.subjectCode = getIntent().getStringExtra("subjectCode");
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        // Absent boolean extras default to false.
        viewModel.isCollection = getIntent().getBooleanExtra("isCollection", false);
        viewModel.sharePaper = getIntent().getBooleanExtra("sharePaper", false);
        viewModel.setTile(getString(R.string.paper_practice_title));
        ActivityQuestionsBinding bind = viewModel.bind;
        // The activity itself handles both clicks in onClick below.
        bind.backButton.setOnClickListener(this);
        bind.fontButton.setOnClickListener(this);
        viewModel.getAdpater();
        viewModel.getDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    public void onBackPressed() {
        // "1" asks before handing in once an answer was reported; an empty paper just closes.
        if (viewModel.list.isEmpty()) {
            closeActivity();
        } else {
            // The current pager position is passed so the presenter knows which question is on
            // screen.
            viewModel.onClick(null, viewModel.bind.viewPager.getCurrentItem(), "1");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            onBackPressed();
        } else if (v.getId() == R.id.fontButton && !viewModel.list.isEmpty()) {
            if (settingsPopup == null) {
                settingsPopup = new ProblemSettingsPopup(context);
                settingsPopup.setOncheckedChange(this);
                settingsPopup.setOnSwitch(this);
            }
            // showAsDropDown is called directly, so the popup's show method with question details
            // is not used here.
            settingsPopup.showAsDropDown(v);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // sizeMin gives -1 and sizeMax gives 1; any other id, sizeMid included, gives 0.
        viewModel.setTextSize(checkedId == R.id.sizeMin ? -1 : checkedId == R.id.sizeMax ? 1 : 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles answer display and then redraws the pages, so open questions update right away.
        viewModel.getAdpater().setAnswerVisible(isChecked);
        viewModel.getAdpater().notifyDataSetChanged();
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Other event codes are ignored.
        if (event.code == 10005) {
            for (int i = 0; i < viewModel.list.size(); i++) {
                // The data is turned into text before comparison, so an Integer 42 matches the
                // code "42". The loop does not stop at a match, so if codes repeat, the last match
                // wins.
                if (TextUtils.equals(viewModel.list.get(i).getQuestionCode(), "" + event.data)) {
                    viewModel.bind.viewPager.setCurrentItem(i);
                }
            }
        }
    }
}
