/*
 * Binds each string to the textView of a SubjectItemBinding row; only the text is set and no click
 * handler is attached.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.SubjectItemBinding;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class TextStringAdapter extends BindingListAdapter<String, SubjectItemBinding> {
    public TextStringAdapter(Context context, int layoutId, List<String> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(SubjectItemBinding binding, int position, String item) {
        binding.textView.setText(item);
    }
}
