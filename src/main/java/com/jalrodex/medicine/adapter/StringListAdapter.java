/*
 * Adapter for a list of strings. Its bindItem writes nothing, so the item text is not set by this
 * class.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.StringHolder;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class StringListAdapter extends BindingListAdapter<String, StringHolder> {

    /**
     * Same list reference that is passed to the base constructor.
     */
    private List<String> stringItems;

    public StringListAdapter(Context context, int layoutResId, List<String> items) {
        super(context, layoutResId, items);
        this.stringItems = items;
    }

    @Override
    protected void bindItem(StringHolder binding, int itemPosition, String s) {
    }
}
