/*
 * Shows the nickname editor. All of its behaviour is set up by one setInfo call on
 * NicknamePresenter.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.NicknamePresenter;

import library.view.BaseActivity;

/**
 * Edits the nickname; the title's right button saves it.
 */
public class UserEditNameActivity extends BaseActivity<NicknamePresenter> {

    @Override
    protected Class<NicknamePresenter> getViewModelClass() {
        return NicknamePresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit_name;
    }
}
