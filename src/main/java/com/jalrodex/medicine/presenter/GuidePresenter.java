/*
 * Supplies a guide pager. getData appends three image URLs to a list, and getViewPagerAdapter
 * lazily builds one GuideAdapter over that same list object, so entries added later are seen by
 * the adapter. getViewPagerCount reports the list size, which is 0 until getData runs.
 */
package com.jalrodex.medicine.presenter;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.GuideAdapter;
import com.jalrodex.medicine.binding.GuideBinding;

import java.util.ArrayList;
import java.util.List;

import library.base.BaseViewModel;

public class GuidePresenter extends BaseViewModel<GuideBinding> {

    private List<String> list = new ArrayList<>();
    private GuideAdapter adapter;

    public GuideAdapter getViewPagerAdapter() {
        if (adapter == null) {
            adapter = new GuideAdapter(mContext, R.layout.item_guide_layout, list);
        }

        return adapter;
    }

    public void getData() {
        // Each call appends the three entries again, so two calls give six pages.
        list.add("http://pic23.nipic.com/20120908/10639194_105138442151_2.jpg");
        list.add("http://pic.35pic.com/normal/03/86/26/4750957_113245047361_2.jpg");
        list.add("http://pic.58pic.com/58pic/13/71/30/15r58PIChmX_1024.jpg");
    }

    public int getViewPagerCount() {
        return list.size();
    }
}
