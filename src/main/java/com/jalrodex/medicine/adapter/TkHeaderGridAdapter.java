/*
 * Pager adapter whose pages each hold a grid. Every bind creates a new HomeMenuAdapter over that
 * row model's items with the tab_tk_griditem layout.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.TkHeaderBinding;
import com.jalrodex.medicine.model.TkGridRowModel;

import java.util.List;

import library.adapter.baseadapter.CommPagerBindAdapter;

/**
 * 题库->头部列表轮换适配器
 */

public class TkHeaderGridAdapter extends CommPagerBindAdapter<TkGridRowModel, TkHeaderBinding> {

  public TkHeaderGridAdapter(Context context, int layoutId, List<TkGridRowModel> datas) {
    super(context, layoutId, datas);
  }

  @Override
  protected void bindItem(TkHeaderBinding holder, int position, final TkGridRowModel item) {
    HomeMenuAdapter adapter = new HomeMenuAdapter(context, R.layout.tab_tk_griditem,item.getItems());
    holder.gridView.setAdapter(adapter);
  }

}
