/*
 * Hosts the exercises screen: the base activity inflates activity_exercises_layout and creates an
 * ExercisesPresenter as viewModel, initData only has the presenter set the title, and data
 * callbacks are ignored.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExercisesPresenter;

import library.view.BaseActivity;

public class ExercisesActivity extends BaseActivity<ExercisesPresenter> {
    @Override
    public void onDataUpdate(Object o, int id) {

    }

    @Override
    protected Class getViewModelClass() {
        return ExercisesPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercises_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
