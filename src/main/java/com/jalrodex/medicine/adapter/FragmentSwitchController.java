/*
 * Switches fragments in one container as the checked button of a RadioGroup changes, mapping the
 * i-th child of the group to fragment i modulo the list size. The constructor adds the first
 * fragment and registers itself as the group's listener, so the fragment list must be non-empty.
 * On each change the current fragment's onPause is called and the target is added or resumed.
 * Every other fragment is hidden, and the optional extra listener gets the index.
 */
package com.jalrodex.medicine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentSwitchController implements RadioGroup.OnCheckedChangeListener{
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private FragmentActivity activity;
    private int containerId;
    /**
     * Index of the fragment last shown; it starts at 0, matching the fragment added in the
     * constructor.
     */
    private int currentIndex;
    private OnCheckedExtraListener extraCheckedListener;

    public FragmentSwitchController(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = containerId;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragments.get(0));
        ft.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId){
                // The modulo lets a group with more buttons than fragments reuse them; with 5
                // buttons and 3 fragments, button 4 maps to fragment 1.
                Fragment targetFragment = fragments.get(i % fragments.size());
                transaction = beginTransactionAt(i);
                // Read before showFragment updates currentIndex, so this is still the fragment
                // being left.
                Fragment beforeFragment = getCurrentFragment();
                beforeFragment.onPause();
                if (targetFragment.isAdded()){
                    targetFragment.onResume();
                } else {
                    transaction.add(containerId, targetFragment);
                }
                showFragment(i % fragments.size());
                transaction.commit();
                if (extraCheckedListener != null) {
                    extraCheckedListener.onExtraCheckedChanged(group,checkedId,i);
                }
            }
        }
    }

    /**
     * Each fragment gets its own committed transaction that shows it when its position equals
     * index and hides it otherwise; index must lie within the list.
     */
    public void showFragment(int index){
        FragmentTransaction transaction;
        for (int i = 0; i < fragments.size(); i++){
            Fragment fragment = fragments.get(i);
            transaction = beginTransactionAt(index);
            if (index == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        currentIndex = index;
    }

    private FragmentTransaction beginTransactionAt(int index){
        return activity.getSupportFragmentManager().beginTransaction();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex % fragments.size());
    }

    public void setOnRgsExtraCheckedChangedListener(OnCheckedExtraListener listener){
        extraCheckedListener = listener;
    }

    public static class OnCheckedExtraListener {
        public void onExtraCheckedChanged(RadioGroup radioGroup, int checkedId,int index) {

        }
    }
}
