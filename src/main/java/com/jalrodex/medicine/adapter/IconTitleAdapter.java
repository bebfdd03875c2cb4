/*
 * Binds a grid of icon tiles with titles, setting each icon's width from a configuration value.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.IconHolder;
import com.jalrodex.medicine.model.TkGridItemModel;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;

public class IconTitleAdapter extends BindingListAdapter<TkGridItemModel, IconHolder> {
    public IconTitleAdapter(Context context, int layoutResId, List<TkGridItemModel> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void bindItem(IconHolder binding, int itemPosition, TkGridItemModel tkGridItemModel) {
        // Integer division by 4 sets the width from AppConfig.serverType, so 1080 gives 270 px.
        // This value is written into the existing layout params rather than into new ones.
        binding.iconImage.getLayoutParams().width = AppConfig.serverType / 4;
        binding.iconImage.setImageResource(tkGridItemModel.getImgUrl());
        binding.titleText.setText(tkGridItemModel.getTitle());
    }
}
