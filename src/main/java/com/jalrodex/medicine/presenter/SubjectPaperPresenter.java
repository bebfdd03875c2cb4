/*
 * Shows a subject paper as one question per ViewPager page. The caller sets pagerCode, pagerType,
 * subjectCode, sharePaper and isCollection. getAdpater must build the adapter before getDate's
 * reply arrives, because that callback uses adpater directly. getDate parses the questions with
 * Gson into list, which the adapter shares, and switches between the pager and the empty layout.
 * onClick receives page actions as a type string: open the answer sheet, leave or confirm
 * submission, or move between pages.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.QuestionsAdpater;
import com.jalrodex.medicine.binding.ActivityQuestionsBinding;
import com.jalrodex.medicine.model.AnswerItem;
import com.jalrodex.medicine.model.ProblemBean;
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

public class SubjectPaperPresenter extends BaseViewModel<ActivityQuestionsBinding> implements CommPagerBindAdapter.OnPageClickListener {
    /**
     * Handed to the adapter's constructor and afterwards only cleared and refilled, so the adapter
     * keeps the same list object.
     */
    public List<ProblemBean> list = new ArrayList<>();
    private QuestionsAdpater adpater;
    public boolean isCollection;
    public String pagerCode;
    public String pagerType;
    public String subjectCode;
    public boolean sharePaper;
    private Gson gson = new GsonBuilder()
            .create();
    /**
     * TypeToken keeps the generic List<ProblemBean> type for Gson, which a class literal cannot
     * express.
     */
    private Type type = new TypeToken<List<ProblemBean>>() {
    }.getType();

    /**
     * 设置Title
     */
    public void setTile(String title) {
        bind.tvTitle.setText(title);
    }

    public void getDate() {
        PaperQueryRequest paperRequest = new PaperQueryRequest();
        paperRequest.setPaperCode(pagerCode);
        paperRequest.setUserId(SpManager.getLString("userId"));
        paperRequest.setSubjectCode(subjectCode);
        paperRequest.setPaperType(pagerType);
        paperRequest.setSharePaper(sharePaper);
        HttpRequestBean request = new HttpRequestBean();
        request.setBsrqBean(paperRequest);
        request.setRequestMethod("GET");
        request.setPath("/v1/paper/paperUser/userGetPaper/subject");
        subscription = RxRetrofitClient.getClient().execute(request, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Cleared before parsing, so a reload replaces the questions instead of appending
                // them. A null result becomes the text "null", which Gson parses to null, so the
                // list stays empty and the empty layout is shown.
                list.clear();
                List<ProblemBean> list1 = gson.fromJson("" + httpResponse.getResult(), type);
                if (list1 != null) {
                    list.addAll(list1);
                    adpater.initAnswers(list);
                    bind.viewPager.setAdapter(adpater);
                }
                updateEmptyState();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failure clears nothing, so questions from an earlier load stay on screen.
                updateEmptyState();
            }
        });
    }


    public QuestionsAdpater getAdpater() {
        if (adpater == null) {
            adpater = new QuestionsAdpater(mContext, R.layout.questions_item, list, subjectCode, pagerCode);
            adpater.setOnClickListener(this);
        }
        return adpater;
    }

    @Override
    public void onClick(View v, int position, String type) {
        if (TextUtils.equals(list.get(position).getTypeCode(), "SINGLE_CHOICE")) {

        } else if (TextUtils.equals(list.get(position).getTypeCode(), "MULTIPLE_CHOICE")) {

        }
        // Type "0" sends all answers and a 1-based position: page index 4 goes out as
        // currentPosition 5.
        if (TextUtils.equals(type, "0")) {
            List<AnswerItem> answerAll = adpater.getAnswers();
            Intent sheet = new Intent(mContext, SheetActivity.class);
            sheet.putExtra("paperCode", pagerCode);
            sheet.putExtra("testMode", 0);
            sheet.putExtra("pagerType", pagerType);
            sheet.putExtra("currentPosition", position + 1);
            sheet.putExtra("sheetAnswer", (Serializable) answerAll);
            sheet.putExtra("isCollection", isCollection);
            sheet.putExtra("sharePaper", sharePaper);
            sheet.putExtra("subjectCode", subjectCode);
            updataView.navigateToNewTask(sheet, false);
        } else if (TextUtils.equals(type, "1")) {
            // Leaving asks for confirmation only when the adapter's submitting flag is set and
            // questions exist; otherwise the page just closes.
            if (adpater.submitting && list.size() > 0) {
                showProblemSubmit();
            } else {
                updataView.finishPage();
            }
        } else if (TextUtils.equals(type, "2")) {
            bind.viewPager.setCurrentItem(position - 1);
        } else if (TextUtils.equals(type, "3")) {
            // The last page goes to the results screen instead of paging. With 10 questions,
            // position 9 gives 9 + 1 == 10, which ends the paper.
            if (adpater.getCount() == position + 1) {
                intentToEndActivity("QuestionsActivity");
            } else {
                bind.viewPager.setCurrentItem(position + 1);
            }
        }
    }

    /**
     * 显示提交框
     */
    public void showProblemSubmit() {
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

    /*是否显示空界面*/
    private void updateEmptyState() {
        // Pager and bottom bar are hidden and the empty layout shown exactly when the list has no
        // questions.
        bind.viewPager.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        bind.tvEmpty.setText(R.string.emptyInfo);
        bind.bottomBar.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The adapter must already exist, since it is used without a null check.
     */
    public void setTextSize(int size) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextSize(size);
        }
        adpater.notifyDataSetChanged();
    }

    public void intentToEndActivity(String from) {
        Intent intent = new Intent(mContext, QuestionsEndTwoActivity.class);
        intent.putExtra("problemNum", getAdpater().getCount());
        // from records which path ended the paper: "QuestionsActivity" when paging past the last
        // question, "pagerSubmit" after a confirmed submission.
        intent.putExtra("from", from);
        intent.putExtra("paperCode", pagerCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pagerType", pagerType);
        intent.putExtra("isCollection", isCollection);
        intent.putExtra("sharePaper", sharePaper);
        updataView.navigateToNewTask(intent, true);
    }
}
