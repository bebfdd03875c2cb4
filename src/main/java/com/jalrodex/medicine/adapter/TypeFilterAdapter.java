/*
 * Lays out category filter tabs. Each tab is given a width, and its label and indicator turn blue
 * when its GuideClass is selected, or black and white otherwise.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.jalrodex.medicine.binding.TypeFilterHolder;
import com.jalrodex.medicine.model.GuideClass;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;

public class TypeFilterAdapter extends BindingListAdapter<GuideClass, TypeFilterHolder> {
    public TypeFilterAdapter(Context context, int layoutId, List<GuideClass> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(TypeFilterHolder holder, int position, GuideClass item) {
        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        // AppConfig.serverType is split across the tabs. With 1 tab it gets the whole value, with
        // 2 tabs each gets half, and with 3 or more each gets a quarter. The params object is
        // changed in place, without setLayoutParams being called again.
        params.width = getCount() > 2 ? AppConfig.serverType / 4 : AppConfig.serverType / getCount();

        holder.nameView.setText(item.getTypeName());
        holder.nameView.setTextColor(item.isSelect() ? Color.parseColor("#4c77ff") : Color.BLACK);
        holder.background.setBackgroundColor(item.isSelect() ? Color.parseColor("#4c77ff") : Color.WHITE);
    }

}
