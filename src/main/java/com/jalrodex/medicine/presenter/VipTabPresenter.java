package com.jalrodex.medicine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.VipTabBinding;
import com.jalrodex.medicine.view.fragment.tabVip.TabVipExam;
import com.jalrodex.medicine.view.fragment.tabVip.TabVipProactice;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.BaseViewModel;

public class VipTabPresenter extends BaseViewModel<VipTabBinding> {

    private List<Fragment> listFragment = new ArrayList<>();
    private CommPagerFragmentAdapter fragmentAdapter;
    public int mark;


    public void setTitle(){
        setBaseTilte(mContext.getString(R.string.vip_newtitlesyt));
    }

    /**
     * Builds the adapter once, pages TabVipExam and TabVipProactice. Later calls return that same
     * adapter, so the list never gets duplicate fragments and the FragmentManager passed on those
     * calls is ignored.
     */
    public CommPagerFragmentAdapter getVipAdapter(FragmentManager fragmentManager) {
        if (fragmentAdapter == null) {
            listFragment.add(new TabVipExam(false));
            listFragment.add(new TabVipProactice());
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fragmentManager, listFragment);
        }
        return fragmentAdapter;
    }
}
