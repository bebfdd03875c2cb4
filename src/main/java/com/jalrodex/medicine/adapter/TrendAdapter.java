/*
 * Alternates the arrow image by row position: rows 0, 2 and 4 get the flat image, and rows 1 and 3
 * the rising one. The string items themselves are not displayed.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.TrendHolder;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class TrendAdapter extends BindingListAdapter<String, TrendHolder> {
    public TrendAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(TrendHolder holder, int position, String item) {
        holder.arrowView.setImageResource(position % 2 == 0 ? R.mipmap.pic_flat : R.mipmap.pic_rise);
    }
}
