/*
 * Lists the exams under an industry and handles taps on them. A leaf exam, where isexam is "true",
 * becomes the current exam. Its code, name and sequence number go into the static
 * AppConfig.FindExamInfo fields and into shared preferences. The stored subject is cleared in both
 * places, an event with code 10001 is posted, and the main tab screen comes to the front. Any
 * other item opens a further selection screen for its own industry code.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.binding.ExamItemHolder;
import com.jalrodex.medicine.model.ExamTreeResponse;
import com.jalrodex.medicine.view.activity.ExamZbItemSelectActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.manager.SpManager;

public class ExamItemAdapter extends BindingListAdapter<ExamTreeResponse.ExamTreeNode.ExamItem, ExamItemHolder> {

    private String industryCode;

    public ExamItemAdapter(Context context, int layoutId, List<ExamTreeResponse.ExamTreeNode.ExamItem> datas, String industryCode) {
        super(context, layoutId, datas);
        this.industryCode = industryCode;
    }

    @Override
    protected void bindItem(ExamItemHolder holder, int position, final ExamTreeResponse.ExamTreeNode.ExamItem item) {
        holder.nameView.setText(item.getExamName());
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an exact string match, so null or any other text, such as "TRUE", takes
                // the selection-screen branch.
                if (TextUtils.equals(item.getIsexam(), "true")) {
                    AppConfig.FindExamInfo.findExamId = item.getExamCode();
                    AppConfig.FindExamInfo.findExamName = item.getExamName();
                    AppConfig.FindExamInfo.findExamSequenceNbr = item.getSequenceNbr();
                    // The same three values are written to preferences under fixed keys, so they
                    // persist beyond the static fields.
                    SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);
                    SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
                    SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);
                    // The subject fields are reset to empty strings, so no subject from an earlier
                    // selection stays stored next to the new exam.
                    AppConfig.SubjectInfo.subjectExamName = "";
                    AppConfig.SubjectInfo.subjectExamId = "";
                    AppConfig.SubjectInfo.subjectSequenceNbr = "";
                    SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
                    SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
                    SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);
                    EventMessage message = new EventMessage();
                    message.code = 10001;
                    // The event is posted before the activity starts, so subscribers that are
                    // already registered learn of the new exam first.
                    EventBus.getDefault().post(message);
                    Intent intent = new Intent(context, MainActivityTab.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing main tab instance is reused: the
                    // activities above it finish and it receives the intent in onNewIntent instead
                    // of being recreated.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ExamZbItemSelectActivity.class);
                    // The item's own industry code is passed on, not the one held by this adapter.
                    intent.putExtra("industryCode", item.getIndustryCode());
                    context.startActivity(intent);
                }
            }
        });
    }
}
