/*
 * Shows a paper in review mode through a QuestionsLookPresenter. The launch extras go into the
 * presenter, and the back, font and sheet buttons all route through onClick. A settings popup,
 * built on first use, reports text size choices back through onCheckedChanged, and an event bus
 * message can move the pager to a given question. Font and sheet clicks do nothing while the
 * presenter's question list is empty.
 */
package com.jalrodex.medicine.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.QuestionsLookBinding;
import com.jalrodex.medicine.presenter.QuestionsLookPresenter;
import com.jalrodex.medicine.tools.widget.ProblemSettingsPopup;

import library.base.EventMessage;
import library.view.BaseActivity;

/**
 * A paper in review mode: each question with its right answer and analysis.
 */
public class QuestionsLookActivity extends BaseActivity<QuestionsLookPresenter>
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Built on the first font click and then kept, so later clicks show the same popup with its
     * listener already set.
     */
    private ProblemSettingsPopup settingsPopup;

    @Override
    protected Class<QuestionsLookPresenter> getViewModelClass() {
        return QuestionsLookPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.pagerCode = getIntent().getStringExtra("paperCode");
        viewModel.subjectCode = getIntent().getStringExtra("subjectCode");
        viewModel.pagerType = getIntent().getStringExtra("pagerType");
        viewModel.isCollection = getIntent().getBooleanExtra("isCollection", false);
        viewModel.sharePaper = getIntent().getBooleanExtra("sharePaper", false);
        viewModel.setTile(getString(R.string.paper_look_title));
        QuestionsLookBinding bind = viewModel.bind;
        bind.backButton.setOnClickListener(this);
        bind.fontButton.setOnClickListener(this);
        bind.sheetButton.setOnClickListener(this);
        viewModel.getAdpater();
        viewModel.getDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_look;
    }

    @Override
    public void onClick(View v) {
        // Back is tested before the empty-list check, so the user can leave even before any
        // question has loaded.
        if (v.getId() == R.id.backButton) {
            onBackPressed();
        } else if (viewModel.list.isEmpty()) {
            return;
        } else if (v.getId() == R.id.sheetButton) {
            // The pager's current position is passed along, so the sheet starts from the question
            // in view.
            viewModel.onClick(v, viewModel.bind.questionPager.getCurrentItem(), "0");
        } else if (v.getId() == R.id.fontButton) {
            if (settingsPopup == null) {
                settingsPopup = new ProblemSettingsPopup(context);
                settingsPopup.setOncheckedChange(this);
            }
            settingsPopup.showAsDropDown(v);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to a size step. sizeMin gives -1, sizeMax gives 1 and any other
        // id gives 0.
        viewModel.setTextSize(checkedId == R.id.sizeMin ? -1 : checkedId == R.id.sizeMax ? 1 : 0);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Event 10005 carries a question code. Building it with "" + turns any data into text,
        // e.g. the number 42 becomes "42", and that text is compared with each stored code.
        if (event.code == 10005) {
            // The loop does not stop at a match, so if two questions share the code the pager ends
            // on the later one. With no match the pager stays where it is.
            for (int i = 0; i < viewModel.list.size(); i++) {
                if (TextUtils.equals(viewModel.list.get(i).getQuestionCode(), "" + event.data)) {
                    viewModel.bind.questionPager.setCurrentItem(i);
                }
            }
        }
    }
}
