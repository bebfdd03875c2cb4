/*
 * Backs a question-statistics screen whose mode is the public mark field. Four navigation handlers
 * open ProblemActivity for single, multiple, non-choice or SHIWU questions, passing mark, the
 * strId title and the question type. getProblemTotal sends a GET with the stored phone number,
 * userId and current subject code to an endpoint chosen by mark. It parses the result with the
 * matching Gson type and writes counts into the binding's text views. mark must be settled before
 * the call, because onSuccess reads it again when the response arrives.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.binding.ProblemCountBinding;
import com.jalrodex.medicine.model.CollectStats;
import com.jalrodex.medicine.model.ErrorStatsResponse;
import com.jalrodex.medicine.request.ProblemRequest;
import com.jalrodex.medicine.view.activity.ProblemActivity;

import java.lang.reflect.Type;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ProblemCountPresenter extends BaseViewModel<ProblemCountBinding> {

    /**
     * Picks both the endpoint and the onSuccess branch. 1 means error stats and 2 means collect
     * stats. 3, the default, uses the collect path and fills the counts as 2 does.
     */
    public int mark=3;
    /**
     * Passed unchanged as the ProblemTitle extra by every navigation handler.
     */
    String strId="VIP题库";
    /**
     * The navigation handlers put the same mark, title and type extras and navigate through
     * updataFragmnetView with false as the second argument.
     */
    public void getSingle(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SINGLE_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getMul(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "MULTIPLE_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getRN(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "NON_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    public void getShiWu(View view) {
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        // Only this handler adds isSWProblem=true on top of the common extras.
        intent.putExtra("isSWProblem", true);
        intent.putExtra("commonProblenType", "SHIWU_CHOICE");
        updataFragmnetView.navigateTo(intent, false);
    }

    /**
     * Gson and both target types are built once per presenter and reused for every response; the
     * anonymous TypeToken subclasses keep the generic List<CollectStats> type, which erasure would
     * otherwise lose.
     */
    private Gson gson=new GsonBuilder().create();
    private Type typeError = new TypeToken<ErrorStatsResponse>() {
    }.getType();
    private Type typeCollect = new TypeToken<List<CollectStats>>() {
    }.getType();

    public void getProblemTotal() {
        ProblemRequest problemRequest=new ProblemRequest();
        problemRequest.setLoginId(SpManager.getLString("phone"));
        problemRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        problemRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(problemRequest);
        switch (mark) {
            case 1:
                httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask/statistiErrorQuestionList");
                break;
            case 2:
                httpRequestBean.setPath("/v1/itembank/itembankusercollect/getTheConditionOfCollect");
                break;
            case 3:
                httpRequestBean.setPath("/v1/itembank/itembankusercollect/getTheConditionOfCollect");
                break;
            // Any mark outside 1 to 3 leaves the path unset here and matches no branch in
            // onSuccess, so no view is updated.
            default:
                break;
        }
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                switch (mark) {
                    case 1:
                        // Error mode reads fixed positions of getList(): index 0 for the single
                        // count, 1 for multiple and 2 for non-choice, so the list needs at least
                        // three entries. A count of 12 at index 0 shows as "12道".
                        ErrorStatsResponse errorStatsResponse = gson.fromJson(
                                httpResponse.getResult() + "", typeError
                        );
                        bind.tvSingleCount.setText(
                                errorStatsResponse.getList().get(0).getSingle()+"道"
                        );
                        bind.tvMultipleCount.setText(
                                errorStatsResponse.getList().get(1).getDouble() +"道"
                        );
                        bind.tvNonCount.setText( errorStatsResponse.getList().get(2).getNon()
                                +"道"
                        );
                        break;
                    case 2:
                    case 3:
                        // Collect mode expects at least four entries in a fixed order: single,
                        // multiple, non-choice and big. Each row shows the correct count in its
                        // own view and the collected total after a slash. For example, 3 correct
                        // out of 10 collected singles show "3" and "/10道".
                        List<CollectStats> collectStatsList = gson.fromJson(
                                httpResponse.getResult() + "", typeCollect
                        );
                        // The correct-count views are made visible only in this mode; error mode
                        // leaves them as the layout set them.
                        bind.tvSingleCorrect.setVisibility(View.VISIBLE);
                        bind.tvMultipleCorrect.setVisibility(View.VISIBLE);
                        bind.tvNonCorrect.setVisibility(View.VISIBLE);
                        bind.tvBigCorrect.setVisibility(View.VISIBLE);
                        bind.tvSingleCorrect.setText(""+collectStatsList.get(0).getTrueSingleNum());
                        bind.tvSingleCount.setText( "/"+collectStatsList.get(0).getCollectSingle()
                                +"道"
                        );
                        bind.tvMultipleCorrect.setText(""+collectStatsList.get(1).getTrueDoubleNum());
                        bind.tvMultipleCount.setText( "/"+collectStatsList.get(1).getCollectDouble()
                                +"道"
                        );
                        bind.tvNonCorrect.setText(""+collectStatsList.get(2).getTrueNonNum());
                        bind.tvNonCount.setText( "/"+collectStatsList.get(2).getCollectNon()
                                +"道"
                        );
                        bind.tvBigCorrect.setText(""+collectStatsList.get(3).getTrueBigNum());
                        // tvBigCount is written only in this mode; error mode sets no big-question
                        // figure.
                        bind.tvBigCount.setText( "/"+collectStatsList.get(3).getCollectBig()
                                +"道"
                        );
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the count views keep their previous text.
                ToastUtil.showShort(msg);
            }
        });
    }
}
