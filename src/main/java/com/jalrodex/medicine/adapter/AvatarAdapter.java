/*
 * Binds each ExamCategory in a list to a row that shows only its icon, loaded from the category's
 * icon URL and cropped to a circle.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.ExamSelectItemBinding;
import com.jalrodex.medicine.model.ExamCategory;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.glidetools.GlideCircleTransform;
import library.tools.glidetools.GlideUtils;

public class AvatarAdapter extends BindingListAdapter<ExamCategory, ExamSelectItemBinding> {
    public AvatarAdapter(Context context, int layoutId, List<ExamCategory> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(ExamSelectItemBinding binding, int position, ExamCategory item) {
        // A new GlideCircleTransform is built on every bind from the adapter's context.
        GlideUtils.loadImage(context, item.getIconUrl(), binding.image, 0, new GlideCircleTransform(context));
    }
}
