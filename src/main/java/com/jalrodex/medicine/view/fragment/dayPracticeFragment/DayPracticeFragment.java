/*
 * Lists the papers of one day. The date given at construction becomes the presenter's time, then
 * the list gets a layout and the presenter's adapter before getPagerList loads it.
 */
package com.jalrodex.medicine.view.fragment.dayPracticeFragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.PaperListViewModel;

import library.view.BaseFragment;

/**
 * 每日一练: the base papers of one day ("yyyy-MM-dd").
 */
@SuppressLint("ValidFragment")
public class DayPracticeFragment extends BaseFragment<PaperListViewModel> {
    /**
     * Held only in this field, so it is null when the no-argument constructor is used, as it is
     * when the system recreates a fragment.
     */
    private String date;

    public DayPracticeFragment() {
    }

    public DayPracticeFragment(String date) {
        this.date = date;
    }

    @Override
    protected void initView() {
        viewModel.time = date;
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.getPagerList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_practice;
    }

    @Override
    protected Class<PaperListViewModel> getViewModelClass() {
        return PaperListViewModel.class;
    }
}
