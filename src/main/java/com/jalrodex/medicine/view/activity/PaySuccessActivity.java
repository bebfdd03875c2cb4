/*
 * Payment-success screen. It copies the order, recipient, order type and payment type from the
 * launching intent into the presenter and has it render them. It then posts an EventMessage on the
 * default EventBus, with a code chosen by the order type.
 */
package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.PaySuccessPresenter;

import library.base.EventMessage;
import library.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功页面
 */

public class PaySuccessActivity extends BaseActivity<PaySuccessPresenter> {
    @Override
    protected Class getViewModelClass() {
        return PaySuccessPresenter.class;
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for any absent key, so these fields can be null.
        viewModel.orderNo = getIntent().getStringExtra("orderNo");
        viewModel.orderFee = getIntent().getStringExtra("orderFee");
        viewModel.realName = getIntent().getStringExtra("reName");
        viewModel.realPhone = getIntent().getStringExtra("rePhone");
        viewModel.realAddress = getIntent().getStringExtra("reAddr");

        viewModel.sureOrderType = getIntent().getIntExtra("SureOrderType", 0);
        viewModel.payType = getIntent().getIntExtra("payType", 1);

        viewModel.setView();

        EventMessage message = new EventMessage();
        // Types 0, 1 and 3 each get their own code. Any other type, such as 2, leaves code unset
        // by this switch, and the message is still posted.
        switch (viewModel.sureOrderType) {
            case 0:
                message.code = 10013;
                break;
            case 1:
                message.code = 10014;
                break;
            case 3:
                message.code = 10016;
                break;
        }
        EventBus.getDefault().post(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void onDataUpdate(Object data, int code) {

    }
}
