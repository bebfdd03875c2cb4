/*
 * Fills course rows from one of two field sets. Items whose order type is "LIVE" use their start
 * and end time, order fee, live name and cover URL. All other items use the group goods
 * introduction, price and media URL. Both prices are scaled by 0.01 before two-decimal formatting,
 * and the divider is hidden on the last row.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.CourseHolder;
import com.jalrodex.medicine.model.CourseResult;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.tools.commontools.CommUtil;
import library.tools.commontools.NumberFormatUtil;
import library.tools.glidetools.GlideRoundTransform;
import library.tools.glidetools.GlideUtils;

public class CourseListAdapter extends BindingListAdapter<CourseResult.CourseItem, CourseHolder> {
    private List<CourseResult.CourseItem> courseItems;

    public CourseListAdapter(Context context, int layoutResId, List<CourseResult.CourseItem> items) {
        super(context, layoutResId, items);
        this.courseItems = items;
    }

    @Override
    protected void bindItem(CourseHolder binding, int itemPosition, CourseResult.CourseItem courseItem) {
        if (TextUtils.equals(courseItem.getOrderType(), "LIVE")) {
            String startTime = courseItem.getStartTime();
            String endTime = courseItem.getEndTime();
            String timeArea = "";
            // The time range is built only when both strings are longer than 18 characters;
            // otherwise the row shows an empty time. For the form yyyy-MM-dd HH:mm:ss, the start
            // keeps MM-dd HH:mm, turns hyphens into dots and drops a leading zero of the month.
            // The end contributes only HH:mm from index 11, giving for example M.dd HH:mm-HH:mm.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && startTime.length() > 18 && endTime.length() > 18) {
                startTime = startTime.substring(5, startTime.length() - 3).replace("-", ".");
                if (startTime.startsWith("0")) {
                    startTime = startTime.substring(1, startTime.length());
                }
                timeArea = startTime + "-" + endTime.substring(11, endTime.length() - 3);
            }
            binding.timeText.setText(timeArea);
            // The fee is multiplied by 0.01 before formatting, so a fee of 1990 becomes 19.9 and
            // is then passed to twoDecimal.
            binding.priceText.setText("¥" + NumberFormatUtil.twoDecimal(courseItem.getOrderFee() * 0.01));
            binding.titleText.setText(courseItem.getLiveName());
            GlideUtils.loadImage(context, courseItem.getOverUrl(), binding.coverImage, R.drawable.comm_full_dcdcdc_bg, new GlideRoundTransform(context));
        } else {
            binding.timeText.setText(CommUtil.takeOut(courseItem.getGroupGoodsIntroduce()));
            binding.priceText.setText("¥" + NumberFormatUtil.twoDecimal(courseItem.getGroupGoodsPrice() * 0.01));
            binding.titleText.setText(courseItem.getGroupGoodsName());
            GlideUtils.loadImage(context, courseItem.getMediaUrl(), binding.coverImage, R.drawable.comm_full_dcdcdc_bg, new GlideRoundTransform(context));
        }

        // The last index is found from the list captured in the constructor, so it is right only
        // while that list is the one the base adapter displays.
        binding.divider.setVisibility(itemPosition == courseItems.size() - 1 ? View.GONE : View.VISIBLE);
    }
}
