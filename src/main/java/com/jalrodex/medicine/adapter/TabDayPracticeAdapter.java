/*
 * Lists papers by name. Tapping a row starts QuestionsActivity with the paper's subject code,
 * paper code and paper type as extras, and with isCollection set to false.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.binding.DayPracticeItemBinding;
import com.jalrodex.medicine.view.activity.QuestionsActivity;

import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;

public class TabDayPracticeAdapter extends CommnBindRecycleAdapter<Paper, DayPracticeItemBinding> {

    public TabDayPracticeAdapter(Context context, int layoutId, List<Paper> beans) {
        super(context, layoutId, beans);
    }

    @Override
    protected void bindData(DayPracticeItemBinding binding, ItemViewHolder holder, final Paper paper, int position) {
        binding.paperName.setText(paper.getPaperName());
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are keyed "subjectCode", "paperCode", "pagerType" and "isCollection";
                // rows in this list always send isCollection as false.
                Intent intent = new Intent(context, QuestionsActivity.class);
                intent.putExtra("subjectCode",paper.getSubjectCode());
                intent.putExtra("paperCode",paper.getPaperCode());
                intent.putExtra("pagerType",paper.getPaperType());
                intent.putExtra("isCollection",false);
                context.startActivity(intent);
            }
        });

    }
}
