/*
 * Shows a paper's questions in a pager for viewing and answering. getDate fetches the paper for
 * pagerCode, subjectCode, pagerType and sharePaper, fills the shared list, then resets the answers
 * in QuestionsLookAdpater and attaches it again. Clicks from the adapter open the answer sheet
 * with the recorded answers, ask for confirmation before submitting, or move between pages. A
 * confirmed submit opens QuestionsEndTwoActivity with the question count and paper fields.
 * getAdpater must run before the response arrives, because onSuccess uses the adapter field
 * directly.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.QuestionsLookAdpater;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.model.ProblemBean;
import com.jalrodex.medicine.binding.QuestionsLookBinding;
import com.jalrodex.medicine.request.PaperQueryRequest;
import com.jalrodex.medicine.view.activity.QuestionsEndTwoActivity;
import com.jalrodex.medicine.view.activity.SheetActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerBindAdapter;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class QuestionsLookPresenter extends BaseViewModel<QuestionsLookBinding> implements CommPagerBindAdapter.OnPageClickListener {
    public List<ProblemBean> list = new ArrayList<>();
    private QuestionsLookAdpater adpater;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ProblemBean>>() {
    }.getType();
    public String pagerCode;
    public String subjectCode;
    public String pagerType;
    public boolean isCollection, sharePaper;

    public void setTile(String title) {
        bind.titleText.setText(title);
    }

    public void getDate() {
        PaperQueryRequest paperQueryRequest = new PaperQueryRequest();
        paperQueryRequest.setPaperCode(pagerCode);
        paperQueryRequest.setUserId(SpManager.getLString("userId"));
        paperQueryRequest.setSubjectCode(subjectCode);
        paperQueryRequest.setPaperType(pagerType);
        paperQueryRequest.setSharePaper(sharePaper);
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setBsrqBean(paperQueryRequest);
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/paper/paperUser/userGetPaper/subject");
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // The list is cleared first, so a null result leaves it empty and the empty view
                // is shown.
                list.clear();
                List<ProblemBean> blist = gson.fromJson(httpResponse.getResult() + "", type);
                if (blist != null) {
                    list.addAll(blist);
                    // Answers are reset for the new questions and the adapter is set on the pager
                    // again so its pages are rebuilt; neither happens when the result is null.
                    adpater.resetAnswers(list);
                    bind.questionPager.setAdapter(adpater);
                }

                updateEmptyView();
            }

            @Override
            public void onFailure(int code, String msg) {
                updateEmptyView();
            }
        });
    }


    public QuestionsLookAdpater getAdpater() {
        if (adpater == null) {
            // subjectCode and pagerCode are captured at creation, so they must be set before the
            // first call.
            adpater = new QuestionsLookAdpater(mContext, R.layout.questionslook_item, list, subjectCode, pagerCode);

            adpater.setOnClickListener(this);
        }
        return adpater;
    }


    @Override
    public void onClick(View view, int position, String method) {
        if (TextUtils.equals(list.get(position).getTypeCode(), "SINGLE_CHOICE")) {
            if (TextUtils.equals(method, "clickImage")) {

            }
        } else if (TextUtils.equals(list.get(position).getTypeCode(), "MULTIPLE_CHOICE")) {
            if (TextUtils.equals(method, "clickImage")) {

            }

        }
        // Method "0" opens the answer sheet with the adapter's answer records and a 1-based
        // position, so page index 4 is sent as 5. The answer list is cast to Serializable for the
        // extra.
        if (TextUtils.equals(method, "0")) {
            List<AnswerItem> ansers = adpater.getAnswerRecords();
            Intent intent = new Intent(mContext, SheetActivity.class);
            intent.putExtra("paperCode", pagerCode);
            intent.putExtra("testMode", 0);
            intent.putExtra("pagerType", pagerType);
            intent.putExtra("currentPosition", position + 1);
            intent.putExtra("sheetAnswer", (Serializable) ansers);
            intent.putExtra("isCollection", isCollection);
            intent.putExtra("sharePaper", sharePaper);
            intent.putExtra("subjectCode", subjectCode);
            updataView.navigateTo(intent, false);
        } else if (TextUtils.equals(method, "1")) {
            showProblemSubmit();
        } else if (TextUtils.equals(method, "2")) {
            bind.questionPager.setCurrentItem(position - 1);
        } else if (TextUtils.equals(method, "3")) {
            bind.questionPager.setCurrentItem(position + 1);

        }


    }


    public void showProblemSubmit() {
        // Confirming submits through intentToEndActivity with from set to pagerSubmit; cancelling
        // does nothing further.
        DialogUtils.showSureDialog(mContext, "是否确定交卷?", "确定交卷", "取消", new DialogUtils.IdialogCallBack() {
            @Override
            public void doSure() {
                intentToEndActivity("pagerSubmit");

            }

            @Override
            public void doCanle() {

            }
        });
    }

    /**
     * Hides the pager and the action bar and shows the empty layout when the list is empty; the
     * empty text is always the generic message.
     */
    private void updateEmptyView() {
        bind.questionPager.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyText.setText(R.string.emptyInfo);

        bind.actionLayout.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置字号
     */
    public void setTextSize(int position) {
        for (int i = 0; i < list.size(); i++) {

            list.get(i).setTextSize(position);
        }

        adpater.notifyDataSetChanged();
    }

    public void intentToEndActivity(String from) {
        Intent intent = new Intent(mContext, QuestionsEndTwoActivity.class);
        // The question count comes through getAdpater, which builds the adapter if it does not
        // exist yet.
        intent.putExtra("problemNum", getAdpater().getCount());
        intent.putExtra("from", from);
        intent.putExtra("paperCode", pagerCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pagerType", pagerType);
        intent.putExtra("isCollection", isCollection);
        intent.putExtra("sharePaper", sharePaper);

        updataView.navigateTo(intent, true);
    }
}
