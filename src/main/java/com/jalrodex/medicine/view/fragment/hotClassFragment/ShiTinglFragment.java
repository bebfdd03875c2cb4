/*
 * Shows a course's video sections through a TrialVideoPresenter. initView gives the presenter the
 * product code and attaches its adapter. refreshData loads the sections for the stored product,
 * source and order, using the saved userId. Event bus messages pass a download's outcome to the
 * presenter.
 */
package com.jalrodex.medicine.view.fragment.hotClassFragment;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.TrialVideoPresenter;

import library.base.EventMessage;
import library.tools.manager.SpManager;
import library.view.BaseFragment;

/**
 * The video sections page of a course: loads the sections of the product and plays the last one
 * watched. A section's download result (event 20006 done, 20007 error) shows on its row.
 */
public class ShiTinglFragment extends BaseFragment<TrialVideoPresenter> {
    /**
     * These values are set only by the constructor, so every refreshData call reloads the same
     * product for the same order.
     */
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
        viewModel.productCode = productCode;
        viewModel.bind.videoList.setAdapter(viewModel.getAdapter());
        refreshData();
    }

    public void refreshData() {
        // userId is read from SpManager on every call rather than stored, so a refresh uses
        // whatever value is saved at that moment.
        if (viewModel != null) viewModel.getData(productCode, from, orderNo, sourceDataBase, SpManager.getLString("userId"));
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Events that arrive before the view model exists are dropped.
        if (viewModel == null) return;
        switch (message.code) {
            case 20006:
                // The cast needs message.data to be a String. Code 20006 passes that string with
                // state 2, 20007 passes it with state 0, and any other code is ignored.
                viewModel.downSuccess((String) message.data, 2);
                break;
            case 20007:
                viewModel.downSuccess((String) message.data, 0);
                break;
            default:
                break;
        }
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
