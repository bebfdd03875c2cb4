/*
 * Binds a list of strings to rows whose single TextView shows the string as it is; no click
 * handling is set here.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.TextItemBinding;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class StringItemAdapter extends BindingListAdapter<String, TextItemBinding> {
    public StringItemAdapter(Context context, int layoutId, List<String> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(TextItemBinding binding, int position, String item) {
        binding.textView.setText(item);
    }
}
