package com.jalrodex.medicine.view.fragment.hotClassFragment;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TrialVideoPresenter;

import library.tools.manager.SpManager;
import library.view.BaseFragment;

/**
 * The video sections page of a course: loads the sections of the product and plays the last one
 * watched.
 */
public class ShiTinglFragment extends BaseFragment<TrialVideoPresenter> {
    private String teacherName, productCode, productName, from, orderNo, sourceDataBase, productExam;

    public ShiTinglFragment(String teacherName, String productCode, String productName, String from, String orderNo, String sourceDataBase, String productExam) {
        this.teacherName = teacherName;
        this.productCode = productCode;
        this.productName = productName;
        this.from = from;
        this.orderNo = orderNo;
        this.sourceDataBase = sourceDataBase;
        this.productExam = productExam;
    }

    @Override
    protected void initView() {
        viewModel.bind.videoList.setAdapter(viewModel.getAdapter());
        refreshData();
    }

    public void refreshData() {
        if (viewModel != null) viewModel.getData(productCode, from, orderNo, sourceDataBase, SpManager.getLString("userId"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trial_video;
    }

    @Override
    protected Class<TrialVideoPresenter> getViewModelClass() {
        return TrialVideoPresenter.class;
    }
}
