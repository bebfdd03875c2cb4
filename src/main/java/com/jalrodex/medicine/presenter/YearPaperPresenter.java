/*
 * Shows a year paper, one question per ViewPager page, using QuestionsYearAdpater and the same
 * endpoint and parameters as the subject paper. getAdpater must build the adapter before getDate's
 * reply arrives, because the callback uses adpater directly. After a non-empty load a newbie guide
 * is offered. onClick handles only two page actions: type "0" opens the answer sheet, and type "1"
 * always asks to confirm submission, which then opens the results screen through
 * intentToEndActivity.
 */
package com.jalrodex.medicine.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.QuestionsYearAdpater;
import com.jalrodex.medicine.binding.ActivityYearPaperBinding;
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
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class YearPaperPresenter extends BaseViewModel<ActivityYearPaperBinding> implements CommPagerBindAdapter.OnPageClickListener {
    /**
     * Passed to the adapter's constructor and refilled in place, so the adapter and this presenter
     * share one list.
     */
    public List<ProblemBean> list = new ArrayList<>();
    private QuestionsYearAdpater adpater;
    public String pagerCode;
    public String pagerType;
    public String subjectCode;
    public boolean isCollection;
    public boolean sharePaper;
    public int paperSumsTime;
    public long pouseTime;
    private Gson gson = new GsonBuilder()
            .create();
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
                // Cleared before parsing, so a reload replaces the questions. A null result parses
                // to null and leaves the list empty, in which case no guide is shown.
                list.clear();
                List<ProblemBean> list1 = gson.fromJson("" + httpResponse.getResult(), type);
                if (list1 != null) {
                    list.addAll(list1);
                    // Answer cards are built from the new list before the adapter is set on the
                    // pager.
                    adpater.initAnswerCards(list);
                    bind.viewPager.setAdapter(adpater);
                }
                if (list.size() > 0) {
                    showGuid();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failure only shows the server message; the earlier list and pager stay as they
                // were.
                ToastUtil.showShort(message);
            }
        });
    }

    public void showGuid() {
        try {
            // Keyed by the label guid_4 with alwaysShow off, so the guide is not shown on every
            // load. It can only be dismissed with btnKnow, because tapping elsewhere is disabled.
            // Any exception, including from the Activity cast, is ignored, so a guide problem
            // never stops the paper.
            NewbieGuide.with((Activity) mContext)
                    .setLabel("guid_4")//给每个引导提供一个唯一标识
                    .alwaysShow(false)
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.guid_4, R.id.btnKnow))
                    .show();
        } catch (Exception e) {

        }
    }

    public QuestionsYearAdpater getAdpater() {
        if (adpater == null) {
            adpater = new QuestionsYearAdpater(mContext, R.layout.questionsyear_item, list, pagerCode, subjectCode);
            adpater.setOnClickListener(this);
        }
        return adpater;
    }

    @Override
    public void onClick(View v, int position, String type) {
        if (TextUtils.equals(list.get(position).getTypeCode(), "SINGLE_CHOICE")) {

        } else if (TextUtils.equals(list.get(position).getTypeCode(), "MULTIPLE_CHOICE")) {

        }
        if (TextUtils.equals(type, "0")) {
            // Sends all answer cards and a 1-based position (page index 0 becomes 1), with
            // testMode 1 where the subject paper sends 0.
            List<AnswerItem> answerAll = adpater.getAnswerCards();
            Intent sheet = new Intent(mContext, SheetActivity.class);
            sheet.putExtra("paperCode", pagerCode);
            sheet.putExtra("pagerType", pagerType);
            sheet.putExtra("isCollection", isCollection);
            sheet.putExtra("sharePaper", sharePaper);
            sheet.putExtra("currentPosition", position + 1);
            sheet.putExtra("sheetAnswer", (Serializable) answerAll);
            sheet.putExtra("testMode", 1);
            sheet.putExtra("subjectCode", subjectCode);
            updataView.navigateTo(sheet, false);
        } else if (TextUtils.equals(type, "1")) {
            // Unlike the subject paper, leaving always asks for confirmation, whatever the
            // adapter's state.
            showProblemSubmit();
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

    public void intentToEndActivity(String from) {
        Intent intent = new Intent(mContext, QuestionsEndTwoActivity.class);
        // getAdpater supplies the question count even if the adapter was not yet created.
        intent.putExtra("problemNum", getAdpater().getCount());
        intent.putExtra("from", from);
        intent.putExtra("paperCode", pagerCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pagerType", pagerType);
        intent.putExtra("sharePaper", sharePaper);
        intent.putExtra("isCollection", isCollection);
        // Opens the results screen with navigateTo, not the new-task variant the subject paper
        // uses.
        updataView.navigateTo(intent, true);
    }

}
