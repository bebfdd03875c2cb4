/*
 * Drives a paged question-practice screen. It fetches a batch of questions, either by chapter
 * (getChepterCode) or by subject and question type (getCode, then getProblem), into the shared
 * list that ProblemAdpater shows in a view pager. A batch counter kept in shared preferences under
 * a per-source key chooses which batch is requested, and it is reset or advanced after each load.
 * The same step sizes the adapter's answer states. Each load rebuilds questionCodeList and the
 * non-SAQ count, then toggles the empty view. Page clicks from the adapter move the pager, and
 * going forward from the last page opens ProblemEndActivity with the session fields and these
 * results.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.ProblemAdpater;
import com.jalrodex.medicine.model.ProblemBean;
import com.jalrodex.medicine.binding.ActivityProblemLayoutBinding;
import com.jalrodex.medicine.request.ProblemRequest;
import com.jalrodex.medicine.request.QuestionsRequest;
import com.jalrodex.medicine.view.activity.ProblemEndActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.CommPagerBindAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ProblemPresenter extends BaseViewModel<ActivityProblemLayoutBinding> implements CommPagerBindAdapter.OnPageClickListener {
    /**
     * Questions of the current batch; a successful load clears and refills it, and it is passed to
     * the adapter when the adapter is built.
     */
    public List<ProblemBean> list = new ArrayList<>();
    private ProblemAdpater adpater;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<ProblemBean>>() {
    }.getType();
    public int mark;//题目类型(1是错题解析 2 是题目收藏)
    public String tilte;
    /**
     * Codes of every question in the last loaded batch, in order and including SAQ ones; handed to
     * the end screen.
     */
    public ArrayList<String> questionCodeList = new ArrayList<>();
    public String commonProblenType;
    public String labelCode;
    /**
     * Number of questions in the last batch whose typeCode is not SAQ; it is 0 after a null
     * response.
     */
    private int noSaqQuestinNum;
    public boolean isSWProblem;
    public String sectionCode;
    public String classCode;
    public String chapterCode;

    /**
     * 获取章节题目
     */

    public void getChepterCode() {
        // Batch counter stored under the chapter code; it is sent as currentBatch and rewritten in
        // onSuccess.
        int page = SpManager.getSPInt(chapterCode);
        QuestionsRequest questionsRequest = new QuestionsRequest();
        questionsRequest.setExamCode(AppConfig.FindExamInfo.findExamId);

        questionsRequest.setUserId(SpManager.getLString("userId"));
        questionsRequest.setNodeId(chapterCode);
        questionsRequest.setCurrentBatch(page);
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/itembank/ItembankQuestionInfo/itembankQuestions");
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(questionsRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Clearing before parsing means a null or empty response leaves the list empty, so
                // the empty view is shown.
                list.clear();
                List<ProblemBean> blist = gson.fromJson(httpResponse.getResult() + "", type);
                int haveDoneNum = 0;
                if (blist != null && blist.size() > 0) {

                    ProblemBean problemBean = blist.get(0);
                    labelCode = problemBean.getLabelCode();
                    list.addAll(blist);
                    // When the first question is marked finished, the stored counter is reset to 1
                    // and progress counts only this batch. Otherwise the counter moves on so the
                    // next call asks for the following batch. Both writes use the chapter code, the
                    // key read above.
                    if (TextUtils.equals(problemBean.getDescription(), AppConfig.FinishStatus.finishedValue)) {
                        SpManager.setSPInt(chapterCode, 1);
                        haveDoneNum = list.size();
                    } else {
                        int size = SpManager.getSPInt(chapterCode);
                        size = size + 1;
                        SpManager.setSPInt(chapterCode, size);
                        // Counts earlier batches as 20 questions each: with page 2 and 20 items
                        // returned, haveDoneNum is 20*2+20 = 60.
                        haveDoneNum = 20 * page + list.size();


                    }
                }
                // Math.max keeps the second argument at least the batch size, since haveDoneNum
                // stays 0 when nothing came back; an empty batch gives initAnswerStates(0, 0). The
                // adapter must already exist here.
                adpater.initAnswerStates(list.size(), Math.max(haveDoneNum, list.size()));
                adpater.notifyDataSetChanged();
                // Only the chapter load notifies the view with the new list and position 0;
                // getProblem does not.
                updataView.onDataUpdate(list, 0);
                questionCodeList.clear();
                // Starts from the batch size and subtracts one per SAQ question, so 20 questions
                // with 3 SAQ give 17; the > 0 guard keeps it from dropping below zero.
                noSaqQuestinNum = blist != null ? blist.size() : 0;
                if (blist != null) {
                    for (int i = 0; i < blist.size(); i++) {
                        questionCodeList.add(blist.get(i).getQuestionCode());

                        if (TextUtils.equals("SAQ", blist.get(i).getTypeCode())) {
                            if (noSaqQuestinNum > 0) {
                                noSaqQuestinNum = noSaqQuestinNum - 1;
                            }

                        }
                    }
                }
                updateEmptyView();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the list is not cleared, so the empty view reflects whatever was
                // loaded before.
                updateEmptyView();
            }
        });

    }


    public ProblemAdpater getAdpater() {
        if (adpater == null) {
            // chapterCode, sectionCode, isSWProblem and mark are read only here, so they must be
            // set before the first call; later changes do not reach the adapter.
            adpater = new ProblemAdpater(mContext, R.layout.problem_item, list, chapterCode, sectionCode, isSWProblem, mark);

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
        // Method "2" moves back one page and "3" moves forward; position is the page that raised
        // the click.
        if (TextUtils.equals(method, "2")) {
            bind.problemPager.setCurrentItem(position - 1);
        } else if (TextUtils.equals(method, "3")) {
            // On the last page "3" opens the end screen instead of paging: with 20 pages, position
            // 19 gives 19+1 == 20.
            if (adpater.getCount() == position + 1) {
                goToProblemEnd();
            } else {
                bind.problemPager.setCurrentItem(position + 1);
            }

        }
    }
    /**
     * 获取科目的章节列表,再用它获取题目
     */
    public void getCode() {
        ProblemRequest problemRequest = new ProblemRequest();
        problemRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/systemctl/treeSubject/getAllChaptersASections/subject");
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(problemRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // The raw result is turned into a string and forwarded unparsed, becoming
                // codelistStr in the question request.
                String listStr = httpResponse.getResult() + "";
                // There is only a default case, so every mark goes on to getProblem.
                switch (mark) {
                    default:
                        getProblem(listStr);

                        break;

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                updateEmptyView();
            }
        });

    }

    /**
     * 按 mark 和题型获取题目
     */
    public void getProblem(String listStr) {
        // The counter key joins subject id, question type and mark, so each combination keeps its
        // own progress; only marks 1 and 2 ever write it back.
        int page = SpManager.getSPInt(AppConfig.SubjectInfo.subjectExamId + commonProblenType + mark);
        ProblemRequest problemRequest = new ProblemRequest();
        problemRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        problemRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        problemRequest.setTypeCode(commonProblenType);
        problemRequest.setUserId(SpManager.getLString("userId"));
        problemRequest.setCurrentBatch(page);
        problemRequest.setLoginId(SpManager.getLString("phone"));
        problemRequest.setCodelistStr(listStr);
        problemRequest.setClassCode(classCode);
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(problemRequest);
        // "SHIWU_CHOICE" questions use the parent-question (Big) endpoints, and all other types
        // use the single-question endpoints. Marks 1 to 6 set a path; 4 (an error-prone category),
        // in the single-question switch only, asks for the subject's questions with its classCode.
        if (!TextUtils.equals(commonProblenType, "SHIWU_CHOICE")) {
            // Marks 3 and 6 share the VIP endpoint, and 4 and 5 share one endpoint; a mark outside
            // 1 to 6 sets no path here.
            switch (mark) {
                case 1:
                    httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask/itembankErrorQuestions");
                    break;
                case 2:
                    httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask//itembankQuestions");
                    break;
                case 3:
                    httpRequestBean.setPath("/v1/viptiku/QuestionInfoVip/getVipQuestions");
                    break;
                case 4:
                case 5:
                    httpRequestBean.setPath("/v1/itembank/ItembankQuestionInfo/userGetSomeSubjectQuestions");
                    break;
                case 6:
                    httpRequestBean.setPath("/v1/viptiku/QuestionInfoVip/getVipQuestions");
                    break;

            }
        } else {
            // Same mark mapping, but with parent-question endpoints; marks 3 and 6 again share one
            // path.
            switch (mark) {
                case 1:
                    httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask/itembankBigErrorQuestions");
                    break;
                case 2:
                    httpRequestBean.setPath("/v1/itembank/itembankuserchaptertask/itembankBigQuestions");
                    break;
                case 3:
                    httpRequestBean.setPath("/v1/viptiku/QuestionParentInfoVip/getBigQuestions");
                    break;
                case 5:
                    httpRequestBean.setPath("/v1/itembank/ItembankQuestionParentInfo/getBigQuestions");
                    break;
                case 6:
                    httpRequestBean.setPath("/v1/viptiku/QuestionParentInfoVip/getBigQuestions");
                    break;

            }
        }
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                list.clear();
                int haveDoneNum = 0;
                List<ProblemBean> blist = gson.fromJson(httpResponse.getResult() + "", type);
                if (blist != null && blist.size() > 0) {

                    ProblemBean problemBean = blist.get(0);
                    labelCode = problemBean.getLabelCode();
                    list.addAll(blist);
                    // Only marks 1 and 2 track batch progress; for any other mark haveDoneNum
                    // stays 0, so the answer states cover just this batch.
                    if (1 == mark || 2 == mark) {
                        // A finished first question resets the counter to 1 and counts only this
                        // batch; otherwise the counter advances by one for the next request.
                        if (TextUtils.equals(problemBean.getDescription(), AppConfig.FinishStatus.finishedValue)) {
                            SpManager.setSPInt(AppConfig.SubjectInfo.subjectExamId + commonProblenType + mark, 1);
                            haveDoneNum = list.size();
                        } else {
                            int size = SpManager.getSPInt(AppConfig.SubjectInfo.subjectExamId + commonProblenType + mark);
                            size = size + 1;
                            SpManager.setSPInt(AppConfig.SubjectInfo.subjectExamId + commonProblenType + mark, size);
                            // SHIWU_CHOICE batches count as 5 parent questions and others as 20;
                            // with page 3 and 5 items, haveDoneNum is 5*3+5 = 20.
                            if (TextUtils.equals(commonProblenType, "SHIWU_CHOICE")) {
                                haveDoneNum = 5 * page + list.size();
                            } else {

                                haveDoneNum = 20 * page + list.size();
                            }

                        }
                    }

                }
                // Same answer-state sizing as the chapter load, so an empty batch gives
                // initAnswerStates(0, 0).
                adpater.initAnswerStates(list.size(), Math.max(haveDoneNum, list.size()));
                adpater.notifyDataSetChanged();
                questionCodeList.clear();
                // The non-SAQ count and the code list are rebuilt the same way as in
                // getChepterCode.
                noSaqQuestinNum = blist != null ? blist.size() : 0;
                if (blist != null) {
                    for (int i = 0; i < blist.size(); i++) {
                        questionCodeList.add(blist.get(i).getQuestionCode());
                        if (TextUtils.equals("SAQ", blist.get(i).getTypeCode())) {
                            if (noSaqQuestinNum > 0) {
                                noSaqQuestinNum = noSaqQuestinNum - 1;

                            }


                        }
                    }
                }
                updateEmptyView();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure keeps the previous list; only the visibility and the empty text are
                // refreshed.
                updateEmptyView();
            }
        });


    }

    /**
     * Shows the pager and the right title button only when the list has items, and otherwise the
     * empty layout. Its text depends on mark, and marks other than 1 and 2 get the generic
     * message.
     */
    private void updateEmptyView() {
        bind.problemPager.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

        bind.titleLayout.baseRight.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);

        switch (mark) {
            case 1://错误
                bind.emptyText.setText(R.string.emptyInfoEror);

                break;
            case 2://收藏
                bind.emptyText.setText(R.string.emptyInfoCollection);
                break;
            default:
                bind.emptyText.setText(R.string.emptyInfo);

                break;
        }
    }

    public ArrayList<String> getQuestionCodes() {
        return questionCodeList;
    }

    /**
     * Applies the chosen size to every question bean, then redraws; the adapter must already have
     * been built.
     */
    public void setTextSize(int position) {
        for (int i = 0; i < list.size(); i++) {

            list.get(i).setTextSize(position);
        }

        adpater.notifyDataSetChanged();
    }

    public int getNoSaqCount() {
        return noSaqQuestinNum;
    }

    /**
     * 跳转到章节练习结束页面
     */
    public void goToProblemEnd() {
        Intent intent = new Intent(mContext, ProblemEndActivity.class);
        intent.putExtra("isSWProblem", isSWProblem);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", tilte);
        intent.putExtra("commonProblenType", commonProblenType);
        intent.putExtra("chapterCode", chapterCode);
        // problemNum carries the non-SAQ count of the last batch, not its full size.
        intent.putExtra("problemNum", getNoSaqCount());
        intent.putExtra("sectionCode", sectionCode);
        intent.putExtra("labelCode", labelCode);
        intent.putExtra("calssCode", classCode);
        intent.putStringArrayListExtra("questionCodes", getQuestionCodes());
        updataView.navigateTo(intent, true);
    }
}
