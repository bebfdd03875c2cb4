/*
 * Shows collected questions of one kind through a CollectionProblemPresenter. The mark given at
 * construction goes into the presenter before setTitle runs.
 */
package com.jalrodex.medicine.view.fragment.collectionFragment;

import android.annotation.SuppressLint;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.CollectionProblemPresenter;

import library.view.BaseFragment;

/**
 * Collected questions by type; mark is the commonProblenMark passed on to ProblemActivity.
 */
public class CollectinsProblemFragment extends BaseFragment<CollectionProblemPresenter> {
    /**
     * Held only in this field, so it stays 0 when the no-argument constructor is used, as it is
     * when the system recreates a fragment.
     */
    private int mark;

    public CollectinsProblemFragment() {
    }

    @SuppressLint("ValidFragment")
    public CollectinsProblemFragment(int mark) {
        this.mark = mark;
    }

    @Override
    protected void initView() {
        viewModel.mark = mark;
        viewModel.setTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_problem;
    }

    @Override
    protected Class<CollectionProblemPresenter> getViewModelClass() {
        return CollectionProblemPresenter.class;
    }
}
