/*
 * Maps each question-type code to its display name, stores the name on the item, and hands the
 * item to the holder for data binding. The accuracy block is hidden for a type whose correct and
 * error counts are both "0".
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.binding.QuestionTypeHolder;
import com.jalrodex.medicine.model.PaperStatistics;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class QuestionTypeAdapter extends BindingListAdapter<PaperStatistics.QuestionTypeItem, QuestionTypeHolder> {
    public QuestionTypeAdapter(Context context, int layoutId, List<PaperStatistics.QuestionTypeItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(QuestionTypeHolder holder, int i, PaperStatistics.QuestionTypeItem item) {
        String name = "";
        String questionType = item.getQuestionType();
        if (TextUtils.equals(questionType, "SINGLE_CHOICE")) {
            name = "单选题";
        } else if (TextUtils.equals(questionType, "MULTIPLE_CHOICE")) {
            name = "多选题";
        } else if (TextUtils.equals(questionType, "UNDEFIN_CHOICE")) {
            name = "不定项选择题";
        } else if (TextUtils.equals(questionType, "NON_CHOICE")) {
            name = "判断题";
        } else if (TextUtils.equals(questionType, "SHIWU_CHOICE")) {
            name = "实务题";
        }
        // Unknown codes get an empty name. The item is changed in place, so the name stays on the
        // list's own object.
        item.setQuestionName(name);
        holder.setItem(item);
        // The counts are compared as strings, so only the exact text "0" for both counts hides the
        // block; a null count shows it.
        if (TextUtils.equals(item.getCorrectNum(), "0") && TextUtils.equals(item.getErrorNum(), "0")) {
            holder.accuracyLayout.setVisibility(View.GONE);
        } else {
            holder.accuracyLayout.setVisibility(View.VISIBLE);
        }
    }


}
