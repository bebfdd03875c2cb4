/*
 * Lists the courses the user has bought through a MyHasClassPresenter. Pull-to-refresh and
 * load-more are both switched off, so the single getHasListData call in initView is the only load
 * this fragment starts.
 */
package com.jalrodex.medicine.view.fragment.myCourse;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MyHasClassPresenter;

import library.view.BaseFragment;

/**
 * The "signed up" page of my courses: the courses the user has bought.
 */
public class MyCourseClassHas extends BaseFragment<MyHasClassPresenter> {

    @Override
    protected void initView() {
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.getHasListData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_course_has;
    }

    @Override
    protected Class<MyHasClassPresenter> getViewModelClass() {
        return MyHasClassPresenter.class;
    }
}
