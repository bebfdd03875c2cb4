/*
 * Fetches the current user's study report for the selected subject and fills the summary figures
 * and the weekly trend list. getAdapter builds one adapter over the shared data list. getData's
 * success callback refills that list in place and notifies the adapter directly, so getAdapter has
 * to run before a response arrives. The trend section is hidden when there are no rows. Each of
 * three change figures shows its magnitude as text, while its sign picks the text colour and an
 * arrow icon.
 */
package com.jalrodex.medicine.presenter;

import android.graphics.Color;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.WeekScoreAdapter;
import com.jalrodex.medicine.binding.StudyReportBinding;
import com.jalrodex.medicine.model.StudyReportResult;
import com.jalrodex.medicine.request.ReportStudyRequest;

import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class StudyReportPresenter extends BaseViewModel<StudyReportBinding> {
    private WeekScoreAdapter adapter;
    /**
     * The one list the adapter displays. It is cleared and refilled rather than replaced, so the
     * adapter sees the new rows.
     */
    private List<StudyReportResult.WeekScore> data = new ArrayList<>();

    /**
     * Created on first call, and the same instance is returned after that.
     */
    public WeekScoreAdapter getAdapter() {
        if (adapter == null) {
            adapter = new WeekScoreAdapter(mContext, R.layout.activity_study_report_item, data);
        }
        return adapter;
    }

    public void getData() {
        ReportStudyRequest request = new ReportStudyRequest();
        // The subject comes from AppConfig.SubjectInfo.subjectExamId and the user from the stored
        // "userId".
        request.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        request.setUserId(SpManager.getLString("userId"));
        HttpRequestBean bean = new HttpRequestBean();
        bean.setBsrqBean(request);
        bean.setRequestMethod("GET");
        bean.setPath("/v1/report/ReportStudy/userReport");
        subscription = RxRetrofitClient.getClient()
                .execute(bean, StudyReportResult.class, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        StudyReportResult result = (StudyReportResult) response.getResult();
                        // The list is cleared before the null checks, so a null result or trend
                        // empties the list and hides the trend layout.
                        data.clear();
                        if (result != null && result.getTrend() != null) {
                            data.addAll(result.getTrend());
                        }
                        adapter.notifyDataSetChanged();
                        bind.layoutTrend.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                        // A null result stops here, and the summary texts keep whatever they
                        // showed before.
                        if (result == null) {
                            return;
                        }
                        // Appends the unit "道", so 12 becomes "12道".
                        bind.tvPracticeNum.setText(result.getPracticeNum() + "道");
                        bind.tvAccuracyRate.setText(result.getAccuracyRate() + "%");
                        bind.tvErrorNum.setText(result.getErrorNum() + "道");

                        //相对练习量增长
                        if (result.getPracticeUp() != 0) {
                            // A negative change shows red with the decline icon. A positive change
                            // shows green with the rise icon.
                            bind.tvPracticeUp.setTextColor(result.getPracticeUp() < 0 ? Color.parseColor("#ff3b3b") : Color.parseColor("#39a66c"));
                            bind.tvPracticeUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, result.getPracticeUp() < 0 ? R.mipmap.pic_decline_1 : R.mipmap.pic_rise_1, 0);
                        } else {
                            bind.tvPracticeUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        // Only the magnitude is shown, so -15 becomes "15%", with the sign carried
                        // by colour and icon.
                        bind.tvPracticeUp.setText(Math.abs(result.getPracticeUp()) + "%");
                        //相对练习正确率增长
                        if (result.getAccuracyUp() != 0) {
                            bind.tvAccuracyUp.setTextColor(result.getAccuracyUp() < 0 ? Color.parseColor("#ff3b3b") : Color.parseColor("#39a66c"));
                            bind.tvAccuracyUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, result.getAccuracyUp() < 0 ? R.mipmap.pic_decline_1 : R.mipmap.pic_rise_1, 0);
                        } else {
                            bind.tvAccuracyUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        bind.tvAccuracyUp.setText(Math.abs(result.getAccuracyUp()) + "%");
                        //错误率下降
                        if (result.getErrorDown() != 0) {
                            // The mapping is the reverse of the two above: a negative errorDown is
                            // green with pic_rise_2, and a positive one is red with
                            // pic_decline_red_1. For example, 8 shows as red "8%".
                            bind.tvErrorDown.setTextColor(result.getErrorDown() < 0 ? Color.parseColor("#39a66c") : Color.parseColor("#ff3b3b"));
                            bind.tvErrorDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, result.getErrorDown() < 0 ? R.mipmap.pic_rise_2 : R.mipmap.pic_decline_red_1, 0);
                        } else {
                            bind.tvErrorDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        bind.tvErrorDown.setText(Math.abs(result.getErrorDown()) + "%");
                    }

                    @Override
                    public void onFailure(int error, String message) {

                    }
                });
    }
}
