/*
 * Copies five intent extras into TeachDetailPresenter, then sets the title and attaches the
 * presenter's pager adapter to the activity_hot_teaching layout. The presenter's fields are the
 * only state carried from the caller.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TeachDetailPresenter;

import library.view.BaseActivity;

/**
 * The teaching-aid detail: its detail page, the price and the buy button.
 */
public class HotTeachingActivity extends BaseActivity<TeachDetailPresenter> {

    @Override
    protected Class<TeachDetailPresenter> getViewModelClass() {
        return TeachDetailPresenter.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_teaching;
    }

    @Override
    protected void initData() {
        // The extras are copied before setTitle and getAdapter run, so anything those calls read
        // from the fields is already set. A missing extra leaves null.
        viewModel.teacherName = getIntent().getStringExtra("teacherName");
        viewModel.productName = getIntent().getStringExtra("productName");
        viewModel.productCode = getIntent().getStringExtra("productCode");
        viewModel.sourceDataBase = getIntent().getStringExtra("sourceDataBase");
        viewModel.originalPrice = getIntent().getStringExtra("originalPrice");
        viewModel.setTitle();
        // The adapter uses the activity's FragmentManager, so its pages live in this activity.
        viewModel.bind.viewPager.setAdapter(viewModel.getAdapter(getSupportFragmentManager()));
    }
}
