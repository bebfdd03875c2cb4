/*
 * Presenter with no behaviour beyond what BaseViewModel provides.
 */
package com.jalrodex.medicine.presenter;

import library.base.BaseViewModel;

public class PlaceholderPresenter extends BaseViewModel {

    public PlaceholderPresenter() {
    }
}
