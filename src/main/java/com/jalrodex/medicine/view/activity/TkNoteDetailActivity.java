/*
 * Shows the lecture of one chapter as page images. The title comes from the title extra, and
 * getChapter loads the pages for the current subject's exam id and the sectionCode extra.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ChapterPresenter;

import java.util.ArrayList;

import library.app.AppConfig;
import library.view.BaseActivity;

/**
 * The lecture of one chapter, shown as its page images.
 */
public class TkNoteDetailActivity extends BaseActivity<ChapterPresenter> {

    @Override
    protected Class<ChapterPresenter> getViewModelClass() {
        return ChapterPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setBaseTilte(getIntent().getStringExtra("title"));
        // The adapter starts on an empty list, so the image list has an adapter before getChapter
        // returns any pages.
        viewModel.bind.imageList.setAdapter(viewModel.getAdapter(new ArrayList<String>()));
        viewModel.getChapter(AppConfig.SubjectInfo.subjectExamId, getIntent().getStringExtra("sectionCode"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tk_note_detail;
    }
}
