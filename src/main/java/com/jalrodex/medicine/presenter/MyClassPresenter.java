/*
 * Sets the screen title from the myClass_title string resource, passing the resource id directly.
 */
package com.jalrodex.medicine.presenter;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ActivityMyClassBinding;

import library.base.BaseViewModel;

public class MyClassPresenter extends BaseViewModel<ActivityMyClassBinding> {
    public void setInfo(){
        setBaseTilte(R.string.myClass_title);
    }
}
