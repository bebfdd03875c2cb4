/*
 * Lists all of the user's orders. initView gives the list a linear layout and the presenter's
 * adapter, then getOrderListData loads the orders.
 */
package com.jalrodex.medicine.view.fragment.myOrder;

import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.OrderAllPresenter;

import library.view.BaseFragment;

/**
 * The "all orders" page of my orders.
 */
public class MyOrderAll extends BaseFragment<OrderAllPresenter> {

    @Override
    protected void initView() {
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached before the load starts, so the loaded orders have a list to
        // fill.
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.getOrderListData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_all;
    }

    @Override
    protected Class<OrderAllPresenter> getViewModelClass() {
        return OrderAllPresenter.class;
    }
}
