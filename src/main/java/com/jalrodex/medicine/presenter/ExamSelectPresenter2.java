/*
 * Lists the exams for an industry and handles picking one. getExamItemSelect fetches the list for
 * industryCode into the adapter's backing list. A tap on an item whose isexam flag is "true"
 * records it as the chosen exam, both in static fields and in preferences, clears the subject
 * choice, broadcasts event code 10001 and opens the main tab screen as a new task. Any other item
 * opens a further selection screen for that item's industry code.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.SubjectCardAdapter;
import com.jalrodex.medicine.binding.ExamSelectBinding2;
import com.jalrodex.medicine.model.ExamCategory;
import com.jalrodex.medicine.request.ExamInfoRequest;
import com.jalrodex.medicine.view.activity.ExamZbItemSelectActivity;
import com.jalrodex.medicine.view.activity.MainActivityTab;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig.FindExamInfo;
import library.app.AppConfig.SubjectInfo;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class ExamSelectPresenter2 extends BaseViewModel<ExamSelectBinding2> implements AdapterView.OnItemClickListener {
    private List<ExamCategory> list = new ArrayList<>();
    private SubjectCardAdapter adapter;

    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ExamCategory>>() {
    }.getType();

    /**
     * This field must be set before getExamItemSelect runs, because it becomes the request's
     * industry filter.
     */
    public String industryCode;

    /**
     * Created lazily over list; getExamItemSelect's callback calls adapter directly, so this must
     * be called first.
     */
    public SubjectCardAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SubjectCardAdapter(mContext, R.layout.examzb_select_item, list);
        }
        return adapter;
    }

    public void getExamItemSelect() {
        HttpRequestBean request = new HttpRequestBean();
        request.setRequestMethod("GET");
        request.setPath("/v1/privilege/resource/examInfoList");
        ExamInfoRequest examInfoRequest = new ExamInfoRequest();
        examInfoRequest.setIndustryCode(industryCode);
        request.setBsrqBean(examInfoRequest);
        subscription = RxRetrofitClient.getClient().execute(
                request, null, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // The old entries are cleared before parsing, so a null or empty result
                        // leaves an empty list rather than stale items.
                        list.clear();
                        List<ExamCategory> data = gson.fromJson("" + response.getResult(), type);
                        if (data != null) {
                            list.addAll(data);
                        }
                        // Invalidating, rather than only signalling a change, makes the view treat
                        // the whole data set as replaced.
                        adapter.notifyDataSetInvalidated();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showShort(message);
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // TextUtils.equals is null-safe: an item whose isexam is null or anything other than the
        // string "true" takes the branch that opens further selection.
        if (TextUtils.equals(list.get(position).getIsexam(), "true")) {
            FindExamInfo.findExamId = list.get(position).getExamCode();
            FindExamInfo.findExamName = list.get(position).getExamName();
            FindExamInfo.findExamSequenceNbr = list.get(position).getSequenceNbr();

            // The chosen exam is stored in preferences as well as in the static FindExamInfo
            // fields.
            SpManager.setSPString("findExamSequenceNBR", FindExamInfo.findExamSequenceNbr);
            SpManager.setSPString("findExamId", FindExamInfo.findExamId);
            SpManager.setSPString("findExamName", FindExamInfo.findExamName);

            // Any previously chosen subject is reset to empty strings, both in memory and in
            // preferences, because it belonged to the earlier exam.
            SubjectInfo.subjectExamName = "";
            SubjectInfo.subjectExamId = "";
            SubjectInfo.subjectSequenceNbr = "";

            SpManager.setSPString("SubjectExamName", SubjectInfo.subjectExamName);
            SpManager.setSPString("SubjectExamId", SubjectInfo.subjectExamId);
            SpManager.setSPString("SubjectSequenceNBR", SubjectInfo.subjectSequenceNbr);

            // Other components subscribed on the default EventBus receive code 10001 once the exam
            // choice has been saved.
            EventMessage event = new EventMessage();
            event.code = 10001;
            EventBus.getDefault().post(event);

            // The main screen is opened through navigateToNewTask with true, while the non-exam
            // branch uses navigateTo with false.
            Intent intent = new Intent(mContext, MainActivityTab.class);
            updataView.navigateToNewTask(intent, true);
        } else {
            Intent intent = new Intent(mContext, ExamZbItemSelectActivity.class);
            intent.putExtra("industryCode", list.get(position).getIndustryCode());
            updataView.navigateTo(intent, false);
        }
    }
}
