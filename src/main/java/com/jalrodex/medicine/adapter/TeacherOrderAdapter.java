/*
 * Fills one CourseHolder row per order item with its supplier name, introduction, price and
 * rounded cover image; the BindingListAdapter base supplies the context and calls bindItem for
 * each position.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.CourseHolder;
import com.jalrodex.medicine.model.TeacherOrderDetail;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.commontools.CommUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;

/**
 * Lists the teaching aids of an order in the ordered-product row.
 */
public class TeacherOrderAdapter extends BindingListAdapter<TeacherOrderDetail.TeacherOrderItem, CourseHolder> {

    public TeacherOrderAdapter(Context context, int layoutResId, List<TeacherOrderDetail.TeacherOrderItem> items) {
        super(context, layoutResId, items);
    }

    @Override
    protected void bindItem(CourseHolder binding, int position, TeacherOrderDetail.TeacherOrderItem item) {
        binding.titleText.setText(item.getSuppName());
        binding.timeText.setText(CommUtil.takeOut(item.getIntroduce()));
        // The price is scaled by 0.01 before formatting, so a stored 1999 becomes 19.99 and is
        // shown after the ¥ sign.
        binding.priceText.setText("¥" + NumberFormatUtil.twoDecimal(item.getOriginalPrice() * 0.01));
        GlideUtils.loadImage(context, item.getCoverUrl(), binding.coverImage, R.drawable.comm_full_dcdcdc_bg, new GlideRoundTransform(context));
    }
}
