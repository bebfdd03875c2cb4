/*
 * Supplies the course screen's title and a pager adapter holding a single MyCourseClassHas
 * fragment. The adapter and its fragment list are built on the first getAdapter call and reused
 * afterwards, so later calls ignore the FragmentManager they pass.
 */
package com.jalrodex.medicine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityMyCourseBinding;
import com.jalrodex.medicine.view.fragment.myCourse.MyCourseClassHas;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.BaseViewModel;

public class MyClassPagerPresenter extends BaseViewModel<ActivityMyCourseBinding> {
    private CommPagerFragmentAdapter fragmentAdapter;
    public int mark;
    private List<Fragment> listFragment;
    public MyClassPagerPresenter(){
        listFragment = new ArrayList<>();
    }
    public void setTitle(){
        setBaseTilte(mContext.getString(R.string.myClass_title));
    }

    public CommPagerFragmentAdapter getAdapter(FragmentManager manager) {
        if (fragmentAdapter == null) {
            // Adding the fragment only inside the null check keeps the list at one entry however
            // often getAdapter is called.
            listFragment.add(new MyCourseClassHas());
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, manager, listFragment);
        }
        return fragmentAdapter;
    }
}
