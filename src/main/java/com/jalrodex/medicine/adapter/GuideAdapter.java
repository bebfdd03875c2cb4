/*
 * Pager adapter whose items are strings; each page passes its string to GlideUtils.loadImage for
 * the ivGuide image view.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.GuideItemBinding;

import java.util.List;

import library.adapter.baseadapter.CommPagerBindAdapter;
import library.tools.glidetools.GlideUtils;

public class GuideAdapter extends CommPagerBindAdapter<String, GuideItemBinding> {
    public GuideAdapter(Context context, int layoutId, List<String> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindItem(GuideItemBinding binding, int position, String item) {
        GlideUtils.loadImage(context, item , binding.ivGuide);

    }
}
