/*
 * Binds each SheetBean as a named group of answer-sheet numbers. The group's pager statuses are
 * laid out in a six-column grid, and each cell is drawn by SheetChildAdapter.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.bean.SheetBean;
import com.jalrodex.medicine.binding.SheetItemBinding;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class SheetAdapter extends CommnBindRecycleAdapter<SheetBean, SheetItemBinding> {


    public SheetAdapter(Context context, int layoutId, List<SheetBean> beans) {
        super(context, layoutId, beans);
    }

    @Override
    protected void bindData(SheetItemBinding binding, ItemViewHolder holder, SheetBean bean, int position) {
        // A fresh layout manager and child adapter are created on every bind, so a recycled row
        // shows only this bean's statuses.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        SheetChildAdapter sheetChildAdapter = new SheetChildAdapter(context, R.layout.item_sheep_layout,
                bean.getPagerStatuses());
        binding.recyclerView.setAdapter(sheetChildAdapter);
        binding.nameText.setText(bean.getQuestionName());
    }
}
