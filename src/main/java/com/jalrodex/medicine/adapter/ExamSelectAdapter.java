/*
 * Shows the subjects of one exam and records the user's subject choice when a row is tapped. The
 * exam's name, id and sequence number come in through the constructor. The current selection lives
 * in static AppConfig fields, which are also written to SpManager under fixed keys. A tap saves
 * the subject, and also this adapter's exam when it differs from the saved one. It then posts
 * EventBus messages and finishes the host, so the context must be an Activity.
 */
package com.jalrodex.medicine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ExamSubjectNewChildItemBinding;
import com.jalrodex.medicine.model.ExamSubject;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;

public class ExamSelectAdapter extends BindingListAdapter<ExamSubject.ChildSubjectItem, ExamSubjectNewChildItemBinding> {

    private String examName;
    private String examId;
    private String examSequenceNbr;
    /**
     * Same list reference that is passed to the base class; only its first element's father code
     * is read, to tell whether this list belongs to the saved exam.
     */
    private List<ExamSubject.ChildSubjectItem> subjects;

    public ExamSelectAdapter(Context context, int layoutId, List<ExamSubject.ChildSubjectItem> mDatas,String examName,String examId,String examSequenceNbr) {
        super(context, layoutId, mDatas);
        this.examName = examName;
        this.examId = examId;
        this.examSequenceNbr = examSequenceNbr;
        subjects = mDatas;
    }

    @Override
    protected void bindItem(ExamSubjectNewChildItemBinding binding, int position, final ExamSubject.ChildSubjectItem subject) {
        binding.setSubject(subject);

        // A row is highlighted only when its subject code is non-empty, equals the saved subject
        // id, and the list's first item has the saved exam id as its father code. Example: the
        // saved selection is exam A with subject S, and this list belongs to exam B and also holds
        // S; the S row stays transparent with c666666 text.
        if (!TextUtils.isEmpty(subject.getSubjectCode()) && TextUtils.equals(subject.getSubjectCode(), AppConfig.SubjectInfo.subjectExamId)) {
            if (subjects != null && subjects.size() > 0 && TextUtils.equals(subjects.get(0).getFatherCode(), AppConfig.FindExamInfo.findExamId)) {
                binding.subjectName.setBackgroundResource(R.drawable.comm_empty_lan_cir_bg);
                binding.subjectName.setTextColor(context.getResources().getColor(R.color.header_top_bg));
            } else {
                binding.subjectName.setBackgroundColor(Color.TRANSPARENT);
                binding.subjectName.setTextColor(context.getResources().getColor(R.color.c666666));
            }
        } else {
            binding.subjectName.setBackgroundColor(Color.TRANSPARENT);
            binding.subjectName.setTextColor(context.getResources().getColor(R.color.c666666));
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the tap only shows a toast; nothing is saved, no event is posted
                // and the page stays open.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showShort(R.string.noNet);
                    return;
                }
                // If the exam changed, both selections are saved and type 2 posts two events; if
                // it is the same exam, only the subject is saved and type 1 posts one event.
                if (!TextUtils.equals(AppConfig.FindExamInfo.findExamId,examId)) {
                    saveSubjectSelection(subject);
                    saveExamSelection();
                    postResultAndFinish(2);
                } else {
                    saveSubjectSelection(subject);
                    postResultAndFinish(1);
                }

            }
        });
    }

    /**
     * Copies this adapter's exam into AppConfig.FindExamInfo first and then persists those static
     * values, so memory and storage hold the same three strings.
     */
    private void saveExamSelection() {
        AppConfig.FindExamInfo.findExamId = examId;
        AppConfig.FindExamInfo.findExamName = examName;
        AppConfig.FindExamInfo.findExamSequenceNbr = examSequenceNbr;
        SpManager.setSPString("findExamId",AppConfig.FindExamInfo.findExamId);
        SpManager.setSPString("findExamName",AppConfig.FindExamInfo.findExamName);
        SpManager.setSPString("findExamSequenceNBR",AppConfig.FindExamInfo.findExamSequenceNbr);
    }

    /**
     * Mirrors saveExamSelection for the tapped subject: the static AppConfig.SubjectInfo fields
     * are set, then each one is written to SpManager.
     */
    private void saveSubjectSelection(ExamSubject.ChildSubjectItem subject) {
        AppConfig.SubjectInfo.subjectExamName = subject.getSubjectName();
        AppConfig.SubjectInfo.subjectExamId = subject.getSubjectCode();
        AppConfig.SubjectInfo.subjectSequenceNbr = subject.getSequenceNbr();
        SpManager.setSPString("SubjectExamName",AppConfig.SubjectInfo.subjectExamName);
        SpManager.setSPString("SubjectExamId",AppConfig.SubjectInfo.subjectExamId);
        SpManager.setSPString("SubjectSequenceNBR",AppConfig.SubjectInfo.subjectSequenceNbr);
    }
    /** 发送选择事件后关闭当前页面，type 为 2 时考试也已变更 */
    private void postResultAndFinish(int type) {
        EventMessage eventMessage = null;
        EventMessage subjectTypeEventMessage = null;
        switch (type) {
            case 1:
                EventMessage switchSubjectEventMessage = new EventMessage();
                switchSubjectEventMessage.code = 10002;
                EventBus.getDefault().post(switchSubjectEventMessage);
                break;
            case 2:
                eventMessage = new EventMessage();
                subjectTypeEventMessage = new EventMessage();
                eventMessage.code = 10001;
                subjectTypeEventMessage.code = 10002;
                // For type 2, code 10001 is posted before 10002, so subscribers receive them in
                // that order.
                EventBus.getDefault().post(eventMessage);
                EventBus.getDefault().post(subjectTypeEventMessage);
                break;
            // Any other type posts nothing, but the Activity is still finished.
            default:
                break;
        }
        ((Activity) context).finish();
    }
}
