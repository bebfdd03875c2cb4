/*
 * Shows one row per exam subject: its name, plus a grid whose own adapter lists that subject's
 * children.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ExamSubjectNewSelectItemBinding;
import com.jalrodex.medicine.model.ExamSubject;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class ExamSubjectNewSelectAapter extends CommnBindRecycleAdapter<ExamSubject, ExamSubjectNewSelectItemBinding>{
    public ExamSubjectNewSelectAapter(Context context, int layoutId, List<ExamSubject> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindData(ExamSubjectNewSelectItemBinding binding, ItemViewHolder holder, ExamSubject item, int position) {
        binding.examName.setText(item.getExamName());
        // A new ExamSelectAdapter is built on every bind, and it receives the parent's exam name,
        // code and sequence number along with the child list.
        binding.gridView.setAdapter(new ExamSelectAdapter(context, R.layout.examsubjectnew_child_item, item.getChildren(), item.getExamName(), item.getExamCode(),item.getSequenceNbr()));
    }
}
