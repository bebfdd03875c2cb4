/*
 * Loads one aptitude counseling question from the server and offers its answer options as
 * unchecked choices. It then posts the user's selection back along with their phone, user id, exam
 * and subject. question fills the shared list that the adapter from getAdapter shows, and commit
 * reads the chosen names back from that adapter, so getAdapter must run before either.
 */
package com.jalrodex.medicine.presenter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.EducationAdapter;
import com.jalrodex.medicine.model.AnswerItem2;
import com.jalrodex.medicine.model.CounselingQuestion;
import com.jalrodex.medicine.binding.AptitudeBinding;
import com.jalrodex.medicine.request.CounselingTypeBean;
import com.jalrodex.medicine.request.EducationCounselingBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class AptitudePresenter extends BaseViewModel<AptitudeBinding> {

    private EducationAdapter adapter;
    private List<AnswerItem2> list = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<CounselingQuestion>>() {
    }.getType();

    public void complete(View v) {
        commit();
    }

    /**
     * An empty selection only shows a toast. Otherwise the last four characters of the joined
     * selection are dropped before the rest is sent as aptitudeType. A non-empty value shorter
     * than four characters would make substring throw.
     */
    public void commit() {
        String strs = adapter.getSelectedNames();
        if (TextUtils.isEmpty(strs)) {
            ToastUtil.showShort(R.string.degree_selectzizhi);
        } else {
            String newstr = strs.substring(0, strs.length() - 4);
            EducationCounselingBean bean = new EducationCounselingBean();
            // Phone and user id come from SpManager, and the exam and subject codes from
            // AppConfig, so all must already be set.
            bean.setUserPhone(SpManager.getLString("phone"));
            bean.setExamCode(AppConfig.FindExamInfo.findExamId);
            bean.setUserId(SpManager.getLString("userId"));
            bean.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
            bean.setAptitudeType(newstr);
            HttpRequestBean requestBo = new HttpRequestBean();
            requestBo.setBsrqBean(bean);
            requestBo.setPath("/v1/news/NewsCounselingInfo");
            // No result type is passed, and onSuccess never reads the response.
            subscription = RxRetrofitClient.getClient().execute(requestBo, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {
                    // On success, the confirmation dialog finishes the activity AppManager reports
                    // as current. Failures show the returned message.
                    DialogUtils.showSureDialogOk(mContext, R.string.degree_feedBack, new DialogUtils.ISingleBtnDialogCallBack() {

                        @Override
                        public void doSure() {
                            AppManager.getAppManager().currentActivity().finish();
                        }
                    });
                }

                @Override
                public void onFailure(int resultCode, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
        }
    }

    public void question() {
        CounselingTypeBean bean = new CounselingTypeBean();
        // The request asks for the counseling question of type APTITUDE.
        bean.setCounselingType("APTITUDE");
        HttpRequestBean requestBo = new HttpRequestBean();
        requestBo.setRequestMethod("GET");
        requestBo.setBsrqBean(bean);
        requestBo.setPath("/v1/news/NewsCounselingInfo/question");
        subscription = RxRetrofitClient.getClient().execute(requestBo, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The list is cleared first, so a repeated call replaces the options instead of
                // adding to them.
                list.clear();
                // The result is turned into a string and parsed with Gson as a list of
                // CounselingQuestion. Only the first question is shown, so an empty list would
                // make get(0) throw.
                List<CounselingQuestion> body = gson.fromJson("" + response.getResult(), type);
                CounselingQuestion counselingQuestion = body.get(0);
                bind.questionText.setText(counselingQuestion.getQuestion());
                String answer = counselingQuestion.getAnswer();
                // Options are separated by ####. For example, A####B####C becomes three unchecked
                // options, and since String.split drops trailing empty strings, A####B#### gives
                // two. An answer without the separator becomes a single option.
                if (answer.contains("####")) {
                    String[] split = answer.split("####");
                    for (int i = 0; i < split.length; i++) {
                        AnswerItem2 item2 = new AnswerItem2();
                        item2.setCheck(false);
                        item2.setName(split[i]);
                        list.add(item2);
                    }
                } else {
                    AnswerItem2 item2 = new AnswerItem2();
                    item2.setCheck(false);
                    item2.setName(answer);
                    list.add(item2);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int resultCode, String msg) {
            }
        });
    }


    /**
     * This is created once over list with false as the last argument; question and commit both use
     * the adapter field directly.
     */
    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new EducationAdapter(mContext, R.layout.item_education_layout, list, false);
        }
        return adapter;
    }
}
