/*
 * Shows each string in the list as an image URL, loaded into the row's ImageView through
 * GlideUtils.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.ImageItemBinding;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.glidetools.GlideUtils;

public class ImageStringAdapter extends BindingListAdapter<String, ImageItemBinding> {
    public ImageStringAdapter(Context context, int layoutId, List<String> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(ImageItemBinding binding, int position, String item) {
        // Clearing the image first stops a recycled row from showing its previous picture while
        // the new one loads.
        binding.imageView.setImageResource(0);
        GlideUtils.loadImage(context,item,binding.imageView);
    }
}
