/*
 * Serves a practice entry screen whose behaviour depends on mark. setStrId picks the title, and
 * each click handler opens ProblemActivity for one question type, passing the same mark and title.
 * getProblemTotal fetches per-type counts from a mark-specific path and writes them into the
 * binding. Gson, with two prebuilt type tokens, turns the untyped result into either error
 * statistics or a list of collect statistics. mark must be set before setStrId and the handlers
 * run, and so must strId when mark is neither 5 nor 6.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ProblemMenuBinding;
import com.jalrodex.medicine.model.CollectStats;
import com.jalrodex.medicine.model.ErrorStatsResponse;
import com.jalrodex.medicine.request.ProblemRequest;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import java.lang.reflect.Type;
import java.util.List;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

/**
 * 入口
 */
public class ProblemMenuPresenter extends BaseViewModel<ProblemMenuBinding> {
    /**
     * Selects the title, the request path and the response parsing; the values handled here are 1,
     * 2, 3, 5 and 6.
     */
    public int mark;

    /**
     * Title text, also passed to ProblemActivity as ProblemTitle.
     */
    public String strId;

    private Gson gson = new GsonBuilder().create();
    /**
     * The anonymous TypeToken subclasses keep the generic type, so Gson can build a
     * List<CollectStats> rather than raw maps.
     */
    private Type typeError = new TypeToken<ErrorStatsResponse>() {
    }.getType();
    private Type typeCollect = new TypeToken<List<CollectStats>>() {
    }.getType();

    /**
     * 设置标题
     */
    public void setStrId() {
        // Marks other than 5 and 6 leave strId untouched, so the title is whatever a caller
        // assigned, or null.
        switch (mark) {
            case 5://基础练习
                strId = mContext.getResources().getString(R.string.basePractice_title);
                break;
            case 6:
                strId = mContext.getResources().getString(R.string.znlx_titles);
                break;
            default:
                break;
        }
        setBaseTilte(strId);
    }

    /**
     * 单选
     */
    public void getSingle(View view) {
        // The handlers below differ from this one only in the commonProblenType code they pass
        // along.
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SINGLE_CHOICE");
        updataView.navigateTo(intent, false);
    }

    /**
     * 多选
     */
    public void getMul(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "MULTIPLE_CHOICE");
        updataView.navigateTo(intent, false);
    }

    /**
     * 不定向
     */
    public void getRN(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "NON_CHOICE");
        updataView.navigateTo(intent, false);
    }

    /**
     * 简答
     */
    public void getJD(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SAQ");
        updataView.navigateTo(intent, false);
    }

    /**
     * 实务
     */
    public void getShiWu(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        // The practical-task entry is the only one that sets isSWProblem, besides using its own
        // type code.
        intent.putExtra("isSWProblem", true);
        intent.putExtra("commonProblenType", "SHIWU_CHOICE");
        updataView.navigateTo(intent, false);
    }

    /**
     * 获取题目总数
     */
    public void getProblemTotal() {
        ProblemRequest problemRequest = new ProblemRequest();
        problemRequest.setLoginId(SpManager.getLString("phone"));
        problemRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        problemRequest.setUserId(SpManager.getLString("userId"));

        HttpRequestBean request = new HttpRequestBean();
        request.setRequestMethod("GET");
        request.setBsrqBean(problemRequest);
        // Marks 2 and 3 share one path; 5 and 6 count the questions of the subject by type.
        switch (mark) {
            case 1://错题
                request.setPath("/v1/itembank/itembankuserchaptertask/statistiErrorQuestionList");
                break;
            case 2://收藏
                request.setPath("/v1/itembank/itembankusercollect/getTheConditionOfCollect");
                break;
            case 3:
                request.setPath("/v1/itembank/itembankusercollect/getTheConditionOfCollect");
                break;
            case 5://基础练习
                request.setPath("/v1/itembank/ItembankQuestionInfo/statisticsOfSubjectQuestions");
                break;
            case 6:
                request.setPath("/v1/viptiku/QuestionInfoVip/statisticsOfSubjectQuestions");
                break;
        }

        subscription = RxRetrofitClient.getClient()
                .execute(request, null, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {

                        // Marks 1, 5 and 6 show counts, mark 2 correct/collected counts. Mark 3
                        // gets a response that is ignored.
                        switch (mark) {
                            case 5:
                            case 6:
                            case 1://错题
                                // Reads entries 0, 1 and 2 for the single, multiple and
                                // non-directional counts, so a list shorter than three entries
                                // throws; each count is shown with the suffix 道.
                                ErrorStatsResponse errorStatsResponse = gson.fromJson("" + response.getResult(), typeError);
                                bind.tvSingleNum.setText(errorStatsResponse.getList().get(0).getSingle() + "道");
                                bind.tvMultipleNum.setText(errorStatsResponse.getList().get(1).getDouble() + "道");
                                bind.tvNonNum.setText(errorStatsResponse.getList().get(2).getNon() + "道");
                                break;
                            case 2://收藏
                                // Entries 0 to 3 cover single, multiple, non-directional and big
                                // questions, so the list needs four entries.
                                List<CollectStats> collectStatsList = gson.fromJson(response.getResult() + "", typeCollect);
                                // The correct-count views are made visible only on this branch.
                                bind.tvTrueSingleNum.setVisibility(View.VISIBLE);
                                bind.tvTrueMultipleNum.setVisibility(View.VISIBLE);
                                bind.tvTrueNonNum.setVisibility(View.VISIBLE);
                                bind.tvTrueBigNum.setVisibility(View.VISIBLE);
                                // Each pair reads as correct over collected: with 3 correct out of
                                // 10 collected single-choice questions, the two views show 3 and
                                // /10道, together 3/10道.
                                bind.tvTrueSingleNum.setText(collectStatsList.get(0).getTrueSingleNum() + "");
                                bind.tvSingleNum.setText("/" + collectStatsList.get(0).getCollectSingle() + "道");
                                bind.tvTrueMultipleNum.setText(collectStatsList.get(1).getTrueDoubleNum() + "");
                                bind.tvMultipleNum.setText("/" + collectStatsList.get(1).getCollectDouble() + "道");
                                bind.tvTrueNonNum.setText(collectStatsList.get(2).getTrueNonNum() + "");
                                bind.tvNonNum.setText("/" + collectStatsList.get(2).getCollectNon() + "道");
                                bind.tvTrueBigNum.setText(collectStatsList.get(3).getTrueBigNum() + "");
                                bind.tvBigNum.setText("/" + collectStatsList.get(3).getCollectBig() + "道");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int returnCode, String msg) {
                        // A failed request only shows the message, and the count views are left
                        // unchanged.
                        ToastUtil.showShort(msg);
                    }
                });
    }
}
