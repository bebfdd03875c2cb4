/*
 * Lists the exams under one industry and records the exam the user taps as the current one.
 * getExamItemSelect requests the exams for industryCode and refills the list shared with the
 * adapter. A tap copies that exam's code, name and sequence number into AppConfig and stored
 * preferences and clears any previously chosen subject. It then posts an EventBus message and
 * reopens the main tab screen as a new task.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ExamNameAdapter;
import com.jalrodex.medicine.binding.ExamItemSelectBinding;
import com.jalrodex.medicine.model.ExamItem;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.adapter.baseadapter.BindingListAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ExamItemSelectPresenter extends BaseViewModel<ExamItemSelectBinding> implements BindingListAdapter.OnItemClickListener {
    private ExamNameAdapter adapter;
    private List<ExamItem> list = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ExamItem>>() {
    }.getType();
    /**
     * Must be set before getExamItemSelect, since it is appended to the request path; a null value
     * would appear in the path as the text "null".
     */
    public String industryCode;

    public ExamNameAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ExamNameAdapter(mContext, R.layout.examzbitemselect_item, list);
        }
        // The listener is attached on every call, not only when the adapter is created, so taps
        // always reach onClick.
        adapter.setOnClickListener(this);
        return adapter;
    }

    public void getExamItemSelect() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/systemctl/treeIndustryInfo/tree/treeIndustryInfoExamSonsOfGroup/" + industryCode);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                list.clear();
                // A null result becomes the string "null", which Gson parses to null, so the check
                // leaves the list empty instead of failing on addAll.
                List<ExamItem> temp = gson.fromJson("" + httpResponse.getResult(), type);
                if (temp != null) {
                    list.addAll(temp);
                }
                adapter.notifyDataSetInvalidated();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showShort(s);
            }
        });
    }

    @Override
    public void onClick(View view, int i, String s) {
        // Position i indexes the same list the adapter displays, so the tapped row's exam becomes
        // the current exam in memory and in preferences.
        AppConfig.FindExamInfo.findExamId = list.get(i).getExamCode();
        AppConfig.FindExamInfo.findExamName = list.get(i).getExamName();
        AppConfig.FindExamInfo.findExamSequenceNbr = list.get(i).getSequenceNbr();

        SpManager.setSPString("findExamSequenceNBR", AppConfig.FindExamInfo.findExamSequenceNbr);
        SpManager.setSPString("findExamId", AppConfig.FindExamInfo.findExamId);
        SpManager.setSPString("findExamName", AppConfig.FindExamInfo.findExamName);
        // Choosing an exam clears the subject fields in both AppConfig and preferences, so a
        // subject chosen under the previous exam is not carried over.
        AppConfig.SubjectInfo.subjectExamName = "";
        AppConfig.SubjectInfo.subjectExamId = "";
        AppConfig.SubjectInfo.subjectSequenceNbr = "";
        SpManager.setSPString("SubjectExamName", AppConfig.SubjectInfo.subjectExamName);
        SpManager.setSPString("SubjectExamId", AppConfig.SubjectInfo.subjectExamId);
        SpManager.setSPString("SubjectSequenceNBR", AppConfig.SubjectInfo.subjectSequenceNbr);
        EventMessage messageHome = new EventMessage();
        messageHome.code = 10001;
        // The message is posted on EventBus's default bus before MainActivityTab is started, with
        // true passed to navigateToNewTask.
        org.greenrobot.eventbus.EventBus.getDefault().post(messageHome);
        Intent intent = new Intent(mContext, MainActivityTab.class);
        updataView.navigateToNewTask(intent, true);

    }
}
