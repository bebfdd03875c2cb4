/*
 * Drives a statistics screen for one of three question sets picked by mark: 1 for wrong questions,
 * 2 for collected ones and 3 for a set titled with the vip string. setTitle picks the title and
 * caches it in strId, setView hides the big-question row for mark 1, and getProblemTotal fetches
 * counts and writes them into the bound text views. Six handlers open ProblemActivity for one
 * question type after a network check, passing mark, the cached title and a type string. setTitle
 * should run before the handlers, or they send an empty title.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.ProblemStatsBinding;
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
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ProblemStatsPresenter extends BaseViewModel<ProblemStatsBinding> {
    /**
     * Chooses the title, the visible rows, the request path and the parsing. Only 1, 2 and 3 are
     * handled, and the caller sets it before setTitle.
     */
    public int mark;
    String strId = "";
    private Gson gson = new GsonBuilder().create();
    /**
     * Two target types because the endpoints differ in shape: mark 1 returns one object wrapping a
     * list, while marks 2 and 3 return a bare list.
     */
    private Type typeError = new TypeToken<ErrorStatsResponse>() {}.getType();
    private Type typeCollect = new TypeToken<List<CollectStats>>() {}.getType();

    public void setTitle() {
        // Any other mark matches no case, so strId keeps its previous value, which starts as the
        // empty string.
        switch (mark) {
            case 1:
                strId = mContext.getResources().getString(R.string.wrongQuestion_title);
                break;
            case 2:
                strId = mContext.getResources().getString(R.string.collectin_title);
                break;
            case 3:
                strId = mContext.getResources().getString(R.string.vip_title);
                break;
        }
        setBaseTilte(strId);
    }

    public void setView() {
        // Mark 1 hides both the big-question row and its divider; other marks show them, matching
        // the big-question count that only the collect response fills.
        bind.bigQuestionRow.setVisibility(1 == mark ? View.GONE : View.VISIBLE);
        bind.bigQuestionLine.setVisibility(1 != mark ? View.VISIBLE : View.GONE);
    }

    /**
     * The handlers differ only in the commonProblenType they send; each stops with the noNet toast
     * when offline, before any Intent is built.
     */
    public void getSingle(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SINGLE_CHOICE");//单选，多选，不定项，非选，简答，试务
        updataView.navigateTo(intent, false);
    }

    public void getMul(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "MULTIPLE_CHOICE");
        updataView.navigateTo(intent, false);
    }

    public void getUndefin(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "UNDEFIN_CHOICE");
        updataView.navigateTo(intent, false);
    }

    public void getRN(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "NON_CHOICE");
        updataView.navigateTo(intent, false);
    }

    public void getJD(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        intent.putExtra("commonProblenType", "SAQ");
        updataView.navigateTo(intent, false);
    }

    public void getShiWu(View view) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            return;
        }
        Intent intent = new Intent(mContext, ProblemActivity.class);
        intent.putExtra("commonProblenMark", mark);
        intent.putExtra("ProblemTitle", strId);
        // Only getShiWu flags isSWProblem; other launches leave the extra absent.
        intent.putExtra("isSWProblem", true);
        intent.putExtra("commonProblenType", "SHIWU_CHOICE");
        updataView.navigateTo(intent, false);
    }

    /**
     * Sends one GET with the stored phone, the userId and the current subject id. Unlike the
     * handlers, it makes no network check first, and its loading dialog is created with false,
     * unlike the list screens.
     */
    public void getProblemTotal() {
        ProblemRequest request = new ProblemRequest();
        request.setLoginId(SpManager.getLString("phone"));
        request.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        request.setUserId(SpManager.getLString("userId"));

        HttpRequestBean errorInfo = new HttpRequestBean();
        errorInfo.setRequestMethod("GET");
        errorInfo.setBsrqBean(request);
        // Mark 1 asks for the wrong questions, marks 2 and 3 for the collected ones.
        switch (mark) {
            case 1:
                errorInfo.setPath("/v1/itembank/itembankuserchaptertask/statistiErrorQuestionList");
                break;
            case 2:
            case 3:
                errorInfo.setPath("/v1/itembank/itembankusercollect/getTheConditionOfCollect");
                break;
        }

        subscription = RxRetrofitClient.getClient().execute(errorInfo, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse baseResponse) {
                // Switches on mark again when the reply arrives, so mark must not change between
                // request and reply, or the wrong parser runs on the body.
                switch (mark) {
                    case 1:
                        // Requires at least three list entries, read by position: entry 0 holds
                        // the single count, 1 the multiple count and 2 the non-choice count; the
                        // big-question count is not set for this mark.
                        ErrorStatsResponse response = gson.fromJson(baseResponse.getResult() + "", typeError);
                        bind.tvSingleCount.setText(response.getList().get(0).getSingle() + "道");
                        bind.tvMultipleCount.setText(response.getList().get(1).getDouble() + "道");
                        bind.tvNonChoiceCount.setText(response.getList().get(2).getNon() + "道");
                        break;
                    case 2:
                    case 3:
                        // Requires four entries, one per type in the order single, multiple,
                        // non-choice, big. Each row shows right answers, then the total; for
                        // example, 3 right out of 10 collected singles reads "3" beside "/10道".
                        List<CollectStats> collectStatsList = gson.fromJson(baseResponse.getResult() + "", typeCollect);
                        // The right-answer views are revealed only for marks 2 and 3, so mark 1
                        // shows plain totals.
                        bind.tvSingleRight.setVisibility(View.VISIBLE);
                        bind.tvMultipleRight.setVisibility(View.VISIBLE);
                        bind.tvNonChoiceRight.setVisibility(View.VISIBLE);
                        bind.tvBigRight.setVisibility(View.VISIBLE);
                        bind.tvSingleRight.setText(collectStatsList.get(0).getTrueSingleNum() + "");
                        bind.tvSingleCount.setText("/" + collectStatsList.get(0).getCollectSingle() + "道");
                        bind.tvMultipleRight.setText(collectStatsList.get(1).getTrueDoubleNum() + "");
                        bind.tvMultipleCount.setText("/" + collectStatsList.get(1).getCollectDouble() + "道");
                        bind.tvNonChoiceRight.setText(collectStatsList.get(2).getTrueNonNum() + "");
                        bind.tvNonChoiceCount.setText("/" + collectStatsList.get(2).getCollectNon() + "道");
                        bind.tvBigRight.setText(collectStatsList.get(3).getTrueBigNum() + "");
                        bind.tvBigCount.setText("/" + collectStatsList.get(3).getCollectBig() + "道");
                        break;
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // Only the server message is shown; any previous counts stay on screen.
                ToastUtil.showShort(msg);
            }
        });
    }
}
