/*
 * Lists exam names and highlights the row whose exam code matches the saved exam id in
 * AppConfig.FindExamInfo. Taps on the name go to the base adapter's item click listener with the
 * row position and an empty tag.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ExamItemBinding;
import com.jalrodex.medicine.model.ExamItem;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;

public class ExamNameAdapter extends BindingListAdapter<ExamItem, ExamItemBinding> {
    public ExamNameAdapter(Context context, int layoutId, List<ExamItem> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(ExamItemBinding binding, final int position, ExamItem item) {
        binding.examName.setText( item.getExamName());
        // The listener captures the position given at bind time, which is why the parameter is
        // final.
        binding.examName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(v,position,"");
            }
        });
        // Each branch sets the mark's visibility and the background of all three views, so a
        // recycled row that was highlighted before is cleared when its new item does not match.
        if (TextUtils.equals(item.getExamCode(), AppConfig.FindExamInfo.findExamId)) {
            binding.selectedMark.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#FFEFEF");
            binding.itemLayout.setBackgroundColor(color);
            binding.selectedMark.setBackgroundColor(color);
            binding.examName.setBackgroundColor(color);
        } else {
            binding.selectedMark.setVisibility(View.GONE);
            int resColor = R.drawable.exam_select_bg;
            binding.itemLayout.setBackgroundResource(resColor);
            binding.selectedMark.setBackgroundResource(resColor);
            binding.examName.setBackgroundResource(resColor);
        }
    }
}
