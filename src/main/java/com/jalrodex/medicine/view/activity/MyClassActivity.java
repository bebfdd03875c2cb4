/*
 * Screen backed by MyClassPresenter that hands all of its content setup to the presenter and
 * ignores presenter callbacks.
 */
package com.jalrodex.medicine.view.activity;

import android.os.Bundle;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MyClassPresenter;

import library.view.BaseActivity;

public class MyClassActivity extends BaseActivity<MyClassPresenter> {
    @Override
    protected Class getViewModelClass() {
        return MyClassPresenter.class;
    }

    @Override
    protected void initData() {
       // Filling in the screen's content is left entirely to the presenter.
       viewModel.setInfo();
    }

    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
