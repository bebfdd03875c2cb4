/*
 * Ties ChangePwdPresenter to the activity_change_pwd layout through BaseActivity. Its only startup
 * step asks the presenter to set the title.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ChangePwdPresenter;

import library.view.BaseActivity;

/**
 * Changes the signed-in user's password (old, new, confirmation).
 */
public class ChangePwdActivity extends BaseActivity<ChangePwdPresenter> {

    @Override
    protected Class<ChangePwdPresenter> getViewModelClass() {
        return ChangePwdPresenter.class;
    }

    @Override
    protected void initData() {
        // No intent extras are read; the presenter works from what it holds.
        viewModel.setTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }
}
