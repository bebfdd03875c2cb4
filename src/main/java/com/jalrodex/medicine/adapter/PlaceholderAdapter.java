/*
 * Binds nothing for each GuideMessage, so every row shows its layout exactly as inflated. The list
 * only decides how many rows appear.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.PlaceholderHolder;
import com.jalrodex.medicine.model.GuideMessage;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

/**
 * The adapter adds no fields or behavior beyond what the base adapter provides.
 */
public class PlaceholderAdapter extends BindingListAdapter<GuideMessage, PlaceholderHolder> {
    public PlaceholderAdapter(Context context, int layoutId, List<GuideMessage> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(PlaceholderHolder holder, int position, GuideMessage item) {

    }
}
