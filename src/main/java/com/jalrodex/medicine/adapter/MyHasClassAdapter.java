/*
 * Binds course entries with a name, an introduction, a circle-cropped head image and up to three
 * teacher names. A tap on any row is reported to the click listener with the tag "detail" and the
 * row's layout position.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.MyHasClassItemBinding;
import com.jalrodex.medicine.model.HasClassInfo;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.tools.commontools.CommUtil;
import library.tools.glidetools.GlideCircleTransform;
import library.tools.glidetools.GlideUtils;

public class MyHasClassAdapter extends CommnBindRecycleAdapter<HasClassInfo, MyHasClassItemBinding> {
    public MyHasClassAdapter(Context context, int layoutId, List<HasClassInfo> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindData(MyHasClassItemBinding binding, ItemViewHolder holder, HasClassInfo item, int position) {
        binding.tvProductName.setText(item.getProductName());
        binding.tvIntroduce.setText(CommUtil.takeOut(item.getIntroduce()));
        GlideUtils.loadImage(context, item.getMediaUrl(), binding.ivHead, R.mipmap.head_img_defult, new GlideCircleTransform(context));
        String teacher = item.getTeacher();
        // Teacher names are separated by '#'. Each of the three views is shown only when its part
        // exists and is non-empty, so "A#B" shows A and B and hides the third view, and "#B" hides
        // the first. String.split drops trailing empty parts, so "A#" yields only A.
        if (teacher != null && teacher.contains("#")) {
            String[] temp = teacher.split("#");
            binding.tvTeacherFirst.setVisibility(temp.length > 0 && !TextUtils.isEmpty(temp[0]) ? View.VISIBLE : View.GONE);
            binding.tvTeacherSecond.setVisibility(temp.length > 1 && !TextUtils.isEmpty(temp[1]) ? View.VISIBLE : View.GONE);
            binding.tvTeacherThird.setVisibility(temp.length > 2 && !TextUtils.isEmpty(temp[2]) ? View.VISIBLE : View.GONE);
            binding.tvTeacherFirst.setText(temp.length > 0 ? temp[0] : "");
            binding.tvTeacherSecond.setText(temp.length > 1 ? temp[1] : "");
            binding.tvTeacherThird.setText(temp.length > 2 ? temp[2] : "");
        } else {
            binding.tvTeacherFirst.setVisibility(View.VISIBLE);
            binding.tvTeacherSecond.setVisibility(View.GONE);
            binding.tvTeacherThird.setVisibility(View.GONE);
            binding.tvTeacherFirst.setText(teacher);
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, holder.getLayoutPosition(), "detail");
            }
        });
    }
}
