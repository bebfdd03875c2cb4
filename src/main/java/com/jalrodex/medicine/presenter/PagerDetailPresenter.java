/*
 * Shows a test paper's details and its question-type breakdown, and lets the user favorite the
 * paper or start one of three modes. getPagerDetail fills the score and time labels and the
 * favorite icon. It also stores subjectCode and paperSumsTime, which the mode launchers and
 * favroite read later. getPagerIntroduce fills the list behind getAdapter, so getAdapter must run
 * first. Each launcher passes the same paper fields as extras to its own activity.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.PaperIntroduceAdapter;
import com.jalrodex.medicine.binding.PagerDetailBinding;
import com.jalrodex.medicine.model.PagerDetail;
import com.jalrodex.medicine.model.PagerIntroduce;
import com.jalrodex.medicine.request.FavoriteRequest;
import com.jalrodex.medicine.request.PagerRequest;
import com.jalrodex.medicine.view.activity.QuestionsActivity;
import com.jalrodex.medicine.view.activity.QuestionsLookActivity;
import com.jalrodex.medicine.view.activity.QuestionsYearActivity;

import java.lang.reflect.Type;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PagerDetailPresenter extends BaseViewModel<PagerDetailBinding> {
    /**
     * Paper identifiers and flags supplied by the caller. sequenceNbr builds the detail path,
     * while paperCode and sharePaper go into the requests and the launched screens.
     */
    public String paperCode;
    public String pagerType;
    public String sequenceNbr;
    public boolean isCollection;
    public boolean sharePaper;
    public String agencyCode;
    private PaperIntroduceAdapter detailAdapter;
    private List<PagerIntroduce> pagerIntroduceList = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<PagerDetail>() {
    }.getType();
    private Type typeIntroduce = new TypeToken<List<PagerIntroduce>>() {
    }.getType();
    /**
     * Filled by getPagerDetail. Before it succeeds, launchers and favroite send a null subjectCode
     * and a paperSumsTime of 0.
     */
    private int paperSumsTime;
    private String subjectCode;

    public void setTitle() {
        setBaseTilte(R.string.testPaperTotle);
    }

    public void initListener() {
        // The title bar's right button toggles the favorite state through favroite.
        bind.titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favroite();
            }
        });

    }

    /**
     * Passes a label to doCount, then opens the look-back screen. doTest and doExam follow the
     * same pattern with their own label and activity.
     */
    public void doLook(View view) {
        doCount("back_problem_model");
        Intent intent = new Intent(mContext, QuestionsLookActivity.class);
        intent.putExtra("paperCode", paperCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pagerType", pagerType);
        intent.putExtra("isCollection", isCollection);
        intent.putExtra("sharePaper", sharePaper);
        mContext.startActivity(intent);
    }

    public void doTest(View view) {
        doCount("practice_mode");
        Intent intent = new Intent(mContext, QuestionsActivity.class);
        intent.putExtra("paperCode", paperCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pagerType", pagerType);
        intent.putExtra("isCollection", isCollection);
        intent.putExtra("sharePaper", sharePaper);
        mContext.startActivity(intent);
    }

    /**
     * Exam mode is the only launcher that also passes paperSumsTime.
     */
    public void doExam(View view) {
        doCount("test_mode");
        Intent intent = new Intent(mContext, QuestionsYearActivity.class);
        intent.putExtra("paperCode", paperCode);
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("pagerType", pagerType);
        intent.putExtra("paperSumsTime", paperSumsTime);
        intent.putExtra("isCollection", isCollection);
        intent.putExtra("sharePaper", sharePaper);
        mContext.startActivity(intent);
    }

    public void getPagerDetail() {
        PagerRequest request = new PagerRequest();
        request.setUserId(SpManager.getLString("userId"));
        request.setSharePaper(sharePaper);
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setBsrqBean(request);
        // With sequenceNbr "7", the request goes to /v1/paper/paperInfo/7.
        bean.setPath("/v1/paper/paperInfo/" + sequenceNbr);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                PagerDetail pagerDetail = gson.fromJson(response.getResult() + "", type);
                subjectCode = pagerDetail.getSubjectCode();
                paperSumsTime = pagerDetail.getPaperSumsTime();
                // Scores and time are shown as the raw numbers with a unit suffix appended.
                bind.qualifiedScoreText.setText(pagerDetail.getQualifiedScore() + "分");

                bind.totalScoreText.setText(pagerDetail.getPaperSumsScore() + "分");

                bind.timeText.setText(pagerDetail.getPaperSumsTime() + "分钟");

                // favorite status 0 means the paper is already collected
                bind.titleBar.rightButton.setCompoundDrawablesWithIntrinsicBounds(pagerDetail.getFavoriteStatus() == 0 ? R.mipmap.icon_already_collected : R.mipmap.icon_collection, 0, 0, 0);

                bind.setPagerDetail(pagerDetail);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    public void getPagerIntroduce() {
        PagerRequest request = new PagerRequest();
        request.setPaperCode(paperCode);
        request.setSharePaper(sharePaper);
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/paper/PaperQuestionType/list");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse response) {
                List<PagerIntroduce> list = gson.fromJson(response.getResult() + "", typeIntroduce);
                // The rows are replaced, so a second call does not show each type twice. An
                // empty or null list leaves the view unchanged. detailAdapter must already exist
                // through getAdapter.
                if (null != list && list.size() > 0) {
                    pagerIntroduceList.clear();
                    pagerIntroduceList.addAll(list);
                    detailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Sends one GET that adds or removes the favorite. The server's reply decides the new icon,
     * not local state.
     */
    public void favroite() {

        FavoriteRequest request = new FavoriteRequest();
        request.setPaperCode(paperCode);
        request.setSubjectCode(subjectCode);
        request.setUserId(SpManager.getLString("userId"));
        request.setExamCode(AppConfig.FindExamInfo.findExamId);
        request.setSharePaper(sharePaper);

        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/paper/PaperUserFavorite/addOrCancelCollect");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {

                try {
                    JSONObject result = new JSONObject(response.getResult() + "");
                    String message = result.optString("message");
                    // optInt returns 0 when the key is missing, so a reply without favoriteStatus
                    // shows the collected icon.
                    int favoriteStatus = result.optInt("favoriteStatus");
                    ToastUtil.showShort(message);
                    // Here 1 shows the not-collected icon and any other value shows the collected
                    // one.
                    bind.titleBar.rightButton.setCompoundDrawablesWithIntrinsicBounds(favoriteStatus == 1 ? R.mipmap.icon_collection : R.mipmap.icon_already_collected, 0, 0, 0);

                } catch (JSONException e) {
                    // A reply that is not JSON leaves the icon unchanged and shows no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Creates the adapter once over pagerIntroduceList; getPagerIntroduce later changes that same
     * list in place.
     */
    public PaperIntroduceAdapter getAdapter() {
        if (detailAdapter == null) {
            detailAdapter = new PaperIntroduceAdapter(mContext, R.layout.item_pagerdetail, pagerIntroduceList);

        }
        return detailAdapter;
    }

}
