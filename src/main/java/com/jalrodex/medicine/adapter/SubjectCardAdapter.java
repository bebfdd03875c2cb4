/*
 * Binds exam categories to cards. Each card shows its exam tag unless the category's isexam value
 * is "true", and the card of the exam saved in AppConfig.FindExamInfo is highlighted.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.SubjectCardBinding;
import com.jalrodex.medicine.model.ExamCategory;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;

public class SubjectCardAdapter extends BindingListAdapter<ExamCategory, SubjectCardBinding> {

    public SubjectCardAdapter(Context context, int layoutId, List<ExamCategory> mDatas) {
        super(context, layoutId, mDatas);
    }

    @Override
    protected void bindItem(SubjectCardBinding binding, final int position, final ExamCategory item) {

        // This is an exact string comparison, so null or any other value shows the tag.
        binding.examTag.setVisibility(TextUtils.equals(item.getIsexam(),"true") ? View.GONE : View.VISIBLE);
        // The non-empty check means a category with no exam code is never highlighted, even when
        // the saved exam id is empty too. Both branches set every view, so a recycled card does
        // not keep an old highlight.
        if (TextUtils.equals(item.getExamCode(), AppConfig.FindExamInfo.findExamId) && !TextUtils.isEmpty(item.getExamCode())) {
            binding.selectedMark.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#FFEFEF");
            binding.itemLayout.setBackgroundColor(color);
            binding.selectedMark.setBackgroundColor(color);
            binding.contentLayout.setBackgroundColor(color);
        } else {
            binding.selectedMark.setVisibility(View.GONE);
            int resColor = R.drawable.exam_select_bg;
            binding.itemLayout.setBackgroundResource(resColor);
            binding.selectedMark.setVisibility(View.GONE);
            binding.itemLayout.setBackgroundResource(resColor);
            binding.selectedMark.setBackgroundResource(resColor);
            binding.contentLayout.setBackgroundResource(resColor);
        }
    }
}
