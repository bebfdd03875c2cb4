/*
 * Shows the result page after a practice round. getDate asks the server for accuracy statistics on
 * the answered questions, and its callback fills two lists that the lazily built adapters share.
 * The callback then sets the overall percentage and picks a face image and comment by accuracy
 * band. Fields such as problemNum, questionCodes, mark and the chapter and section codes must be
 * set before getDate runs, because the request reads them at that moment.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.AccuracyAdapter;
import com.jalrodex.medicine.adapter.TrendAdapter;
import com.jalrodex.medicine.binding.ProblemEndBinding;
import com.jalrodex.medicine.model.QuestionAccuracy;
import com.jalrodex.medicine.model.QuestionAccuracy.QuestionAccuracyItem;
import com.jalrodex.medicine.request.QuestionsRequest;

import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ProblemEndPresenter extends BaseViewModel<ProblemEndBinding> {

    /**
     * Backs the AccuracyAdapter, which is given this same list object, so adding items here and
     * then notifying the adapter is how rows appear.
     */
    private List<QuestionAccuracyItem> listProblemTitle = new ArrayList<>();
    private AccuracyAdapter titleAapter;

    /**
     * Holds one type string per accuracy item, in the same order as listProblemTitle, for the
     * TrendAdapter.
     */
    private List<String> listProblemUp = new ArrayList<>();
    private TrendAdapter upAapter;

    public int problemNum;
    public String labelCode;
    public String classCode;
    public int mark;
    public String chapterCode;
    public String sectionCode;
    public ArrayList<String> questionCodes;

    public ProblemEndPresenter() {
    }

    public void setTitle() {
        setBaseTilte(R.string.problem_end_title);
    }

    /**
     * Creates the adapter on the first call only, so mContext must be set by then; later calls
     * return the same instance.
     */
    public AccuracyAdapter getTitleAapter() {
        if (titleAapter == null) {
            titleAapter = new AccuracyAdapter(mContext, R.layout.problemend_title_item, listProblemTitle);
        }
        return titleAapter;
    }

    public TrendAdapter getUpAapter() {
        if (upAapter == null) {
            upAapter = new TrendAdapter(mContext, R.layout.problemend_up_item, listProblemUp);
        }
        return upAapter;
    }

    public void getDate() {

        QuestionsRequest questionsRequest = new QuestionsRequest();
        questionsRequest.setLoginId(SpManager.getLString("phone"));
        questionsRequest.setQuestionNum(problemNum);
        questionsRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        questionsRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        questionsRequest.setUserId(SpManager.getLString("userId"));
        questionsRequest.setCodeList(questionCodes);
        questionsRequest.setLabelCode(labelCode);
        // A non-empty section code wins; with no section the request is scoped to the chapter.
        if (TextUtils.isEmpty(sectionCode)) {
            questionsRequest.setNodeId(chapterCode);
        } else {
            questionsRequest.setNodeId(sectionCode);
        }

        HttpRequestBean request = new HttpRequestBean();
        request.setBsrqBean(questionsRequest);
        request.setRequestMethod("GET");
        // Marks 3 and 6 query the vip statistics path; every other mark uses the item bank path.
        if (3 == mark || mark == 6) {
            request.setPath("/v1/viptiku/UserChapterTaskVip/statisticaldataOfSubjectOfFifteen");
        } else {
            request.setPath("/v1/itembank/itembankuserchaptertask/statisticaldataOfSubjectOfFifteen");
        }
        subscription = RxRetrofitClient.getClient()
                .execute(request, QuestionAccuracy.class, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        QuestionAccuracy questionAccuracy = (QuestionAccuracy) response.getResult();
                        bind.tvAccuracy.setText(questionAccuracy.getAllaccuracy() + "%");
                        if (questionAccuracy.getList() != null) {
                            // Items are appended without clearing the lists, so a second getDate
                            // call adds a second copy of every row.
                            for (QuestionAccuracyItem item : questionAccuracy.getList()) {
                                listProblemTitle.add(item);
                                listProblemUp.add(item.getType());
                            }
                            getTitleAapter().notifyDataSetChanged();
                            getUpAapter().notifyDataSetChanged();
                        }
                        // These defaults cover 90 to 100, and also apply to any value above 100
                        // that no branch below matches.
                        int upDown = R.mipmap.pic_expression1;
                        int up = R.string.problem_end_90_100;
                        // Each band includes its lower bound and excludes its upper one: 72 falls
                        // in 60 to 75 and gets pic_expression3, while exactly 75 moves to
                        // pic_expression2.
                        if (questionAccuracy.getAllaccuracy() < 40) {
                            upDown = R.mipmap.pic_expression5;
                            up = R.string.problem_end_0_40;
                        } else if (questionAccuracy.getAllaccuracy() >= 40 && questionAccuracy.getAllaccuracy() < 60) {
                            upDown = R.mipmap.pic_expression4;
                            up = R.string.problem_end_40_60;
                        } else if (questionAccuracy.getAllaccuracy() >= 60 && questionAccuracy.getAllaccuracy() < 75) {
                            upDown = R.mipmap.pic_expression3;
                            up = R.string.problem_end_60_75;
                        } else if (questionAccuracy.getAllaccuracy() >= 75 && questionAccuracy.getAllaccuracy() < 90) {
                            upDown = R.mipmap.pic_expression2;
                            up = R.string.problem_end_75_90;
                        } else if (questionAccuracy.getAllaccuracy() >= 90 && questionAccuracy.getAllaccuracy() <= 100) {
                            up = R.string.problem_end_90_100;
                        }

                        bind.commentText.setText(up);
                        bind.expressionImage.setImageResource(upDown);
                    }

                    @Override
                    public void onFailure(int returnCode, String msg) {
                        // A failure only shows the server message; the lists and texts stay as
                        // they were.
                        ToastUtil.showShort(msg);
                    }
                });
    }
}
