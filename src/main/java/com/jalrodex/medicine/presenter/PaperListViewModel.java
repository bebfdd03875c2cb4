/*
 * Loads one page of unlocked base exam papers for the subject held in AppConfig and the date in
 * time, and shows them in a list. getAdapter builds the adapter over the shared list, getPagerList
 * refills that list from the server response, and setEmptyLayout shows or hides the empty view
 * based on the list's size. getAdapter must run before a response arrives, because onSuccess calls
 * notifyDataSetChanged on the adapter field.
 */
package com.jalrodex.medicine.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TabDayPracticeAdapter;
import com.jalrodex.medicine.binding.PaperListBinding2;
import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.model.PaperListModel;
import com.jalrodex.medicine.request.PaperPageRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

/**
 * 每日一练
 */
public class PaperListViewModel extends BaseViewModel<PaperListBinding2> {
    private TabDayPracticeAdapter adapter;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced.
     */
    private List<Paper> list = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<PaperListModel>() {
    }.getType();
    /**
     * Sent as the createDate filter, so the caller must set it before calling getPagerList.
     */
    public String time;

    public TabDayPracticeAdapter getAdapter() {
        if (adapter == null) adapter = new TabDayPracticeAdapter(mContext, R.layout.item_tab_daypractice_layout, list);
        return adapter;
    }

    /**
     * 获取试卷列表
     */
    public void getPagerList() {
        final PaperPageRequest request = new PaperPageRequest();
        // Requests only the first page, with up to 100 papers; no further pages are ever fetched.
        request.setCurrent(0);
        request.setSize(100);
        request.setPaperType("BASE_EXAMS");
        request.setLockStatus("UNLOCK");
        request.setPaperName("");
        request.setCreateDate(time);
        request.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        final HttpRequestBean bean = new HttpRequestBean();
        bean.setPath("/v1/paper/paperInfo/pageForAndroid");
        bean.setRequestMethod("GET");
        bean.setBsrqBean(request);

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The list is cleared before parsing, so a null model or an empty paper list
                // leaves it empty and the empty view shown.
                list.clear();
                PaperListModel model = gson.fromJson(response.getResult() + "", type);
                List<Paper> temListAll = model == null ? null : model.getPapers();
                if (temListAll != null && temListAll.size() > 0) {
                    list.addAll(temListAll);
                }
                adapter.notifyDataSetChanged();
                setEmptyLayout();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the list keeps its previous rows; only the empty view is refreshed.
                setEmptyLayout();
            }

        });
    }

    public void setEmptyLayout() {
        // The empty view is visible only when the list has no rows.
        bind.emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyText.setText(R.string.emptyInfo);
    }
}
