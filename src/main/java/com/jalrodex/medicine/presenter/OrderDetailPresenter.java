/*
 * Sets the order-detail screen title from the order_detail_title string resource, passing the
 * resource id.
 */
package com.jalrodex.medicine.presenter;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityOrderDetailBinding;

import library.base.BaseViewModel;

public class OrderDetailPresenter extends BaseViewModel<ActivityOrderDetailBinding> {
    public void setTitle() {
        setBaseTilte(R.string.order_detail_title);
    }

}
