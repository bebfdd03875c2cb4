/*
 * Collects a user's education level and study major and sends them as a counseling request.
 * question() fetches two counseling questions, shows their text and splits the first one's answer
 * into selectable items held in a list shared with the adapter. commit() reads the selected names
 * from that adapter, checks the major field and posts the form together with stored user data and
 * the current exam and subject codes. Because both methods use the adapter field directly,
 * getAdapter must run before either.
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
import com.jalrodex.medicine.binding.EducationBinding;
import com.jalrodex.medicine.model.AnswerItem2;
import com.jalrodex.medicine.model.CounselingQuestion;
import com.jalrodex.medicine.request.CounselingTypeBean;
import com.jalrodex.medicine.request.EducationCounselingBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.manager.AppManager;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class EducationPresenter extends BaseViewModel<EducationBinding> {
    private EducationAdapter adapter;
    /**
     * Shared with the adapter by reference, so refilling it in place and notifying the adapter is
     * enough to update the view.
     */
    private List<AnswerItem2> list = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    /**
     * Gson needs this TypeToken to recover the generic element type, because a class literal
     * cannot carry List<CounselingQuestion>.
     */
    private Type type = new TypeToken<List<CounselingQuestion>>() {
    }.getType();

    public void setTitle() {
        setBaseTilte(R.string.degree_title);
    }

    public EducationPresenter() {
    }

    public void complete(View view) {
        commit();
    }

    /**
     * The two checks run in order and each shows its own toast and returns, so a missing degree is
     * reported before a missing major and nothing is sent until both pass.
     */
    public void commit() {
        String checkText = adapter.getSelectedNames();
        if (TextUtils.isEmpty(checkText)) {
            ToastUtil.showShort(R.string.degree_select);
            return;
        }
        if (TextUtils.isEmpty(bind.etMajor.getText().toString().trim())) {
            ToastUtil.showShort(R.string.degree_tianxie);
            return;
        }

        EducationCounselingBean bean = new EducationCounselingBean();
        bean.setEducation(checkText);
        bean.setStudyMajor(bind.etMajor.getText().toString().trim());
        // Phone and user id come from stored preferences, while the exam and subject codes come
        // from the in-memory AppConfig selections made on earlier screens.
        bean.setUserPhone(SpManager.getLString("phone"));
        bean.setExamCode(AppConfig.FindExamInfo.findExamId);
        bean.setUserId(SpManager.getLString("userId"));
        bean.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setBsrqBean(bean);
        httpRequestBean.setPath("/v1/news/NewsCounselingInfo");

        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                DialogUtils.showSureDialogOk(EducationPresenter.this.mContext, R.string.degree_feedBack, new DialogUtils.ISingleBtnDialogCallBack() {
                    @Override
                    public void doSure() {
                        // Confirming the dialog closes whichever activity AppManager reports as
                        // current.
                        AppManager.getAppManager().currentActivity().finish();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showShort(s);
            }
        });
    }

    public void question() {
        CounselingTypeBean counselingTypeBean = new CounselingTypeBean();
        counselingTypeBean.setCounselingType("EDUCATION");

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(counselingTypeBean);
        httpRequestBean.setPath("/v1/news/NewsCounselingInfo/question");
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Cleared before parsing so that repeated loads replace the answer items instead
                // of adding to them.
                list.clear();
                List<CounselingQuestion> questions = gson.fromJson("" + httpResponse.getResult(), type);
                // The response is expected to hold at least two questions: the first supplies a
                // label and the selectable answers, the second only a label.
                CounselingQuestion question = questions.get(0);
                CounselingQuestion question1 = questions.get(1);
                bind.tvQuestionOne.setText(question.getQuestion());
                bind.tvQuestionTwo.setText(question1.getQuestion());
                String que = question.getAnswer();
                // Answers are joined by "####", so "A####B####C" yields three unchecked items A, B
                // and C, while text without the separator becomes one item.
                if (que.contains("####")) {
                    String[] filter = que.split("####");
                    for (int i = 0; i < filter.length; i++) {
                        AnswerItem2 item = new AnswerItem2();
                        item.setCheck(false);
                        item.setName(filter[i]);
                        list.add(item);
                    }
                } else {
                    AnswerItem2 item = new AnswerItem2();
                    item.setCheck(false);
                    item.setName(que);
                    list.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        // Created on the first call and reused afterwards; commit and the question callback rely
        // on this having run.
        if (adapter == null) {
            adapter = new EducationAdapter(mContext, R.layout.item_education_layout, list, true);
        }
        return adapter;
    }
}
