/*
 * Shows a live lecture that has not started yet. initData copies the intent extras onto the
 * presenter (payStatus defaults to 0), makes the presenter handle the action button and loads the
 * pre-start detail. Event 20005 switches to the live screen only when the network is available,
 * the presenter's countdown has finished and payStatus is 0. onDestroy cancels the countdown timer
 * and clears it.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.LiveDetailModel;
import com.jalrodex.medicine.presenter.LiveDetailPresenter;

import library.base.EventMessage;
import library.tools.commontools.NetworkUtils;
import library.view.BaseActivity;

public class LiveNoDetailActivity extends BaseActivity<LiveDetailPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_no_detail;
    }

    @Override
    protected Class<LiveDetailPresenter> getViewModelClass() {
        return LiveDetailPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setBaseTilte(R.string.liveDetailTitle);
        viewModel.sequenceNbr = getIntent().getStringExtra("sequenceNBR");
        viewModel.payStatus = getIntent().getIntExtra("payStatus", 0);
        viewModel.liveStatus = getIntent().getStringExtra("liveStatus");
        viewModel.liveDetailModel = (LiveDetailModel) getIntent().getSerializableExtra("liveDetail");
        // The presenter is the click listener, so the button's behaviour lives there.
        viewModel.bind.btnAction.setOnClickListener(viewModel);
        viewModel.getLiveDetailNoStart();
    }

    @Override
    public boolean shouldRegisterEventBus() {
        // Opting into the event bus is what lets onEventMainThread below receive messages.
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        switch (msg.getCode()) {
            case 20005:
                if (NetworkUtils.isNetworkAvailable(context) && viewModel.countDownIsFinish && viewModel.payStatus == 0) {
                    viewModel.toLiveActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling and clearing the timer keeps its ticks from reaching the presenter after the
        // screen is gone.
        if (viewModel.countDownTimer != null) {
            viewModel.countDownTimer.cancel();
            viewModel.countDownTimer = null;
        }
        super.onDestroy();
    }
}
