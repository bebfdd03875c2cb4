package com.jalrodex.medicine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.DayPracticeBinding;
import com.jalrodex.medicine.model.DayPracticeItem;
import com.jalrodex.medicine.view.fragment.dayPracticeFragment.DayPracticeFragment;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.BaseViewModel;

public class DayPracticePresenter extends BaseViewModel<DayPracticeBinding> {
    private CommPagerFragmentAdapter fragmentAdapter;
    private List<Fragment> listFragment = new ArrayList<>();

    public void setTitle() {
        setBaseTilte(R.string.dayPractice_titles);
    }


    /**
     * One page per item, in list order, each built from the item's date. Only the first call uses
     * fm and repeatListEntity; later calls return the cached adapter. An empty list gives a pager
     * with no pages.
     */
    public CommPagerFragmentAdapter getAdapter(FragmentManager fm, List<DayPracticeItem> repeatListEntity) {
        if (fragmentAdapter == null) {
            for (int i = 0; i < repeatListEntity.size(); i++) {
                DayPracticeFragment dayPracticeFragment = new DayPracticeFragment(repeatListEntity.get(i).getFullDate());
                listFragment.add(dayPracticeFragment);
            }
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fm, listFragment);
        }
        return fragmentAdapter;
    }
}
