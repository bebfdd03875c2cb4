/*
 * Provides the order screen's title and a pager adapter holding one MyOrderAll fragment.
 * getVipAdapter builds the adapter and its fragment list on the first call and returns the same
 * instance afterwards, so only the first FragmentManager passed in is used.
 */
package com.jalrodex.medicine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityMyOrderBinding;
import com.jalrodex.medicine.view.fragment.myOrder.MyOrderAll;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.BaseViewModel;

public class MyOrderPagerPresenter extends BaseViewModel<ActivityMyOrderBinding> {
    private CommPagerFragmentAdapter fragmentAdapter;
    public int mark;
    private List<Fragment> listFragment;

    public MyOrderPagerPresenter(){
        listFragment = new ArrayList<>();
    }
    public void setTitle(){
        setBaseTilte(mContext.getString(R.string.myorder));
    }
    public CommPagerFragmentAdapter getVipAdapter(FragmentManager manager) {
        if (fragmentAdapter == null) {
            // Kept inside the null check so that repeated calls never add a second fragment to the
            // list.
            listFragment.add(new MyOrderAll());
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, manager, listFragment);
        }
        return fragmentAdapter;
    }
}
