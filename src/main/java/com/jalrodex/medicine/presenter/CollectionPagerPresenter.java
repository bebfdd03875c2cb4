/*
 * Builds a one-page pager adapter for collected problems and sets the screen title. The adapter
 * and its single fragment are created on the first request and reused afterwards.
 */
package com.jalrodex.medicine.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.CollectionPagerBinding;
import com.jalrodex.medicine.view.fragment.collectionFragment.CollectinsProblemFragment;

import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerFragmentAdapter;
import library.base.BaseViewModel;

public class CollectionPagerPresenter extends BaseViewModel<CollectionPagerBinding> {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Read only when the adapter is first built, so it must be set before the first
     * getViewPagerAdapter call; later changes don't reach the fragment.
     */
    public int mark;
    private CommPagerFragmentAdapter fragmentAdapter;

    public void setTitle() {
        setBaseTilte(R.string.collectin_titlemy);
    }

    public CommPagerFragmentAdapter getViewPagerAdapter(FragmentManager fm) {
        if (fragmentAdapter == null) {
            fragments.add(new CollectinsProblemFragment(mark));
            fragmentAdapter = new CommPagerFragmentAdapter(mContext, fm, fragments);
        }
        return fragmentAdapter;
    }
}
