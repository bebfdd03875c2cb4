/*
 * Loads the statistics of a finished paper and shows them. getDate sends a GET request whose path
 * depends on whether pagerType is BASE_EXAMS, parses the result into PaperStatistics and binds it.
 * It then refills the shared list that the lazily built QuestionTypeAdapter displays. The total
 * score picks one of five face images and comment strings. pagerCode, subjectCode, pagerType and
 * sharePaper must be set, and getAapter called, before getDate, because the request reads those
 * fields and the success callback uses adapter without a null check.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.QuestionTypeAdapter;
import com.jalrodex.medicine.model.PaperStatistics;
import com.jalrodex.medicine.binding.ProblemEndBinding;
import com.jalrodex.medicine.request.PaperEndRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ProblemEndPresenter2 extends BaseViewModel<ProblemEndBinding> {
    /**
     * Backing list handed to the adapter when it is built; getDate only clears and refills it, and
     * the field itself is never reassigned.
     */
    private List<PaperStatistics.QuestionTypeItem> list = new ArrayList<>();
    private QuestionTypeAdapter adapter;
    public String pagerCode;
    public String subjectCode;
    public String pagerType;
    private Gson gson = new GsonBuilder().create();
    /**
     * Gson target type for the whole response body, used in onSuccess.
     */
    private Type type = new TypeToken<PaperStatistics>() {
    }.getType();
    public int problemNum;
    public boolean isCollection;
    public String from;
    public boolean sharePaper;

    public void setTitle() {
        setBaseTilte(mContext.getResources().getString(R.string.problem_end_title));

    }


    /**
     * Builds the adapter on the first call only, with the current list; every later call returns
     * the same instance.
     */
    public QuestionTypeAdapter getAapter() {
        if (adapter == null) {

            adapter = new QuestionTypeAdapter(mContext, R.layout.item_question_two_end, list);
        }
        return adapter;
    }

    public void getDate() {
        PaperEndRequest paperEndRequest = new PaperEndRequest();
        paperEndRequest.setPaperCode(pagerCode);
        paperEndRequest.setSubjectCode(subjectCode);
        // The user id comes from shared preferences, while question status and question code are
        // sent as empty strings.
        paperEndRequest.setUserId(SpManager.getLString("userId"));
        paperEndRequest.setSharePaper(sharePaper);
        paperEndRequest.setQuestionStatus("");
        paperEndRequest.setQuestionCode("");
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setBsrqBean(paperEndRequest);
        httpRequestBean.setRequestMethod("GET");
        // Base exams use their own statistics endpoint; every other pagerType, including null,
        // uses the general one.
        if (TextUtils.equals("BASE_EXAMS", pagerType)) {
            httpRequestBean.setPath("/v1/paper/paperUser/statisticaldataOfBasePaper");
        } else {
            httpRequestBean.setPath("/v1/paper/paperUser/statisticaldataOfPaper");
        }
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // The result is turned into a string by appending "" and parsed with the
                // PaperStatistics type token.
                PaperStatistics paperStatistics = gson.fromJson(httpResponse.getResult() + "", type);

                bind.setStatistics(paperStatistics);
                // Base exams hide the detail section; for other paper types its visibility is left
                // unchanged.
                if (TextUtils.equals("BASE_EXAMS", pagerType)) {
                    bind.detailLayout.setVisibility(View.GONE);
                }
                int expression = 0;
                int probllemTile = 0;
                List<PaperStatistics.QuestionTypeItem> blist = paperStatistics.getReturnList();
                int score = paperStatistics.getTotalScore();
                // A null or empty returnList leaves the previous contents of list in place, and
                // those still pass through the filter below.
                if (blist != null && blist.size() > 0) {
                    list.clear();
                    list.addAll(blist);
                }
                List<PaperStatistics.QuestionTypeItem> neList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Keeps a question type unless both its correct and error counts are exactly
                    // the string "0". For example, correct "0" with error "3" is kept, while "0"
                    // with "0" is dropped.
                    if (!TextUtils.equals(list.get(i).getCorrectNum(), "0") || !TextUtils.equals(list.get(i).getErrorNum(), "0")) {
                        neList.add(list.get(i));
                    }

                }
                list.clear();
                list.addAll(neList);
                adapter.notifyDataSetChanged();
                // Score bands are half-open: below 40, 40 to 59, 60 to 74, 75 to 89, and 90 to 100
                // inclusive. For example, 75 lands in the fourth band and shows pic_expression2
                // with problem_end_75_90. Negative scores take the first band, and scores above
                // 100 fall to the final else, which shows the same as 90 to 100.
                if (score < 40) {
                    expression = R.mipmap.pic_expression5;
                    probllemTile = R.string.problem_end_0_40;
                } else if (score >= 40 && score < 60) {
                    expression = R.mipmap.pic_expression4;
                    probllemTile = R.string.problem_end_40_60;

                } else if (score >= 60 && score < 75) {
                    expression = R.mipmap.pic_expression3;

                    probllemTile = R.string.problem_end_60_75;

                } else if (score >= 75 && score < 90) {
                    expression = R.mipmap.pic_expression2;
                    probllemTile = R.string.problem_end_75_90;


                } else if (score >= 90 && score <= 100) {
                    expression = R.mipmap.pic_expression1;
                    probllemTile = R.string.problem_end_90_100;

                } else {
                    expression = R.mipmap.pic_expression1;
                    probllemTile = R.string.problem_end_90_100;

                }
                bind.commentText.setText(probllemTile);
                bind.expressionImage.setImageResource(expression);


            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the server message is toasted; the bindings and the list stay as
                // they were.
                ToastUtil.showShort(msg);
            }
        });
    }


}
