/*
 * Loads exam data for the current selection into two lists, each shared with its own adapter.
 * getExamItemSelect requests the subjects of the exam in AppConfig.FindExamInfo.findExamId.
 * getExamSubject first checks connectivity, then requests the exam list for the current industry
 * code and links each exam's first child back to it. setEmptyLayout switches the empty view on or
 * off from the size of the exam subject list and runs after both success and failure.
 */
package com.jalrodex.medicine.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ExamSelectAdapter;
import com.jalrodex.medicine.adapter.ExamSubjectNewSelectAapter;
import com.jalrodex.medicine.binding.ExamSubjectBinding;
import com.jalrodex.medicine.model.ExamInfo;
import com.jalrodex.medicine.model.ExamSubject;
import com.jalrodex.medicine.request.IndustryInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.commontools.NetworkUtils;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ExamSubjectPresenter extends BaseViewModel<ExamSubjectBinding> {
    private ExamSelectAdapter adapter;
    private List<ExamInfo> listExam = new ArrayList<>();
    private ExamSubjectNewSelectAapter examSubjectAdapter;
    private List<ExamSubject> listExamSubject = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    /**
     * One type per list, since the two requests return different element types.
     */
    private Type type = new TypeToken<List<ExamInfo>>() {
    }.getType();
    private Type typeExamSubject = new TypeToken<List<ExamSubject>>() {
    }.getType();



    public ExamSubjectNewSelectAapter getExamSubjectAdapter() {
        if (examSubjectAdapter == null) {
            examSubjectAdapter = new ExamSubjectNewSelectAapter(mContext, R.layout.examsubjectnewselect_item, listExamSubject);
        }
        return examSubjectAdapter;
    }

    public void getExamItemSelect() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        // The exam id comes from AppConfig, set when an exam is chosen in ExamItemSelectPresenter.
        httpRequestBean.setPath("/v1/systemctl/treeExamInfo/selectSubjectsOfExam/publicV2/" + AppConfig.FindExamInfo.findExamId);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                listExam.clear();
                List<ExamInfo> list = gson.fromJson("" + httpResponse.getResult(), type);
                if (list != null) {
                    listExam.addAll(list);
                }
                // Guarded by a null check, so the list is still refilled when no adapter has been
                // set.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    public void getExamSubject() {
        // Without a network the no-network view is shown, the empty view hidden and no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetworkLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
        } else {
            bind.noNetworkLayout.llEmpty.setVisibility(View.GONE);
            IndustryInfo industryInfo = new IndustryInfo();
            // The industry code is the one stored by ExamSelectPresenter when a category is
            // tapped.
            industryInfo.setIndustryCode(AppConfig.FindExamInfo.industryCode);

            HttpRequestBean httpRequestBean = new HttpRequestBean();
            httpRequestBean.setRequestMethod("GET");
            httpRequestBean.setPath("/v1/privilege/resource/examList");
            httpRequestBean.setBsrqBean(industryInfo);
            subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                    listExamSubject.clear();
                    List<ExamSubject> list = gson.fromJson("" + httpResponse.getResult(), typeExamSubject);
                    if (list != null) {
                        listExamSubject.addAll(list);
                    }
                    // Null entries and entries without children are skipped; for the rest only the
                    // first child receives the parent's exam code as its father code.
                    for (ExamSubject ent : listExamSubject) {
                        if (ent != null && (ent.getChildren() != null) && (ent.getChildren().size() > 0)) {
                            ent.getChildren().get(0).setFatherCode(ent.getExamCode());
                        }
                    }
                    setEmptyLayout();
                    // Uses the field directly, so getExamSubjectAdapter must have run before this
                    // response arrives.
                    examSubjectAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int i, String s) {
                    // The list is only cleared on success, so after a failure the empty view
                    // reflects whatever the previous load left.
                    setEmptyLayout();
                }
            });
        }
    }

    public void setEmptyLayout() {
        // Shown only when the list is empty; the image and text are set either way.
        bind.emptyLayout.rootLayout.setVisibility(listExamSubject.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.emptyImage.setImageResource(R.mipmap.pic_rd);
        bind.emptyLayout.emptyInfo.setText(R.string.emptyInfoNew);
    }
}
