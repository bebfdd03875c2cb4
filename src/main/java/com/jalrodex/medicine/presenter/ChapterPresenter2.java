/*
 * Loads the chapter list for the currently selected subject and shows it in a recycler list, with
 * separate no-network and empty states. getChapter throttles calls, checks the network and the
 * subject id, fires a userPoint report, then sends a GET request whose result is parsed into the
 * shared data list that the adapter also displays. updateViewState then switches between the list
 * with its header and the empty layout. The adapter and headBinding must exist before getChapter
 * runs, because its reload paths call adapter.notifyDataSetChanged and headBinding.getRoot
 * directly.
 */
package com.jalrodex.medicine.presenter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TabPriacticeAdapter;
import com.jalrodex.medicine.binding.PracticeBinding;
import com.jalrodex.medicine.binding.NotesHeadBinding;
import com.jalrodex.medicine.model.ChapterItem;
import com.jalrodex.medicine.request.UserPointRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ChapterPresenter2 extends BaseViewModel<PracticeBinding> implements CommnBindRecycleAdapter.OnItemClickListener {

    /**
     * Time in milliseconds of the last getChapter call that passed the throttle; it starts at 0,
     * so the first call always passes.
     */
    public long startTime;
    private Gson gson = new GsonBuilder().create();
    /**
     * TypeToken keeps the List<ChapterItem> element type that erasure would drop, so Gson builds
     * ChapterItem items rather than maps.
     */
    private Type type = new TypeToken<List<ChapterItem>>() {
    }.getType();
    public NotesHeadBinding headBinding;

    /**
     * The adapter is built over this same list, so every reload clears and refills it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    public List<ChapterItem> data = new ArrayList<>();

    private TabPriacticeAdapter adapter;
    public boolean hasImg;
    public View baseTitle;
    public View baseLeft;

    /**
     * Creates the adapter only once, but sets the guide views and click listener again on every
     * call, so baseLeft should be assigned before this is called.
     */
    public TabPriacticeAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TabPriacticeAdapter(mContext, R.layout.tab_practice_item, data);
        }
        adapter.setGuideTargetView(baseLeft);
        adapter.setGuideView(baseLeft);
        adapter.setOnClickListener(this);

        return adapter;
    }

    @Override
    public void onClick(View view, int position, String viewClickTag) {


    }

    /**
     * 获取章节
     */
    public void getChapter() {
        long allTime = System.currentTimeMillis();
        // 一秒内不重复请求
        if (allTime - startTime < 1000) {
            return;
        }
        startTime = allTime;
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // setPadding takes pixels, so the empty view is pushed down by 40 px, not 40 dp.
            bind.noNetworkLayout.llEmpty.setPadding(0, 40, 0, 0);
            bind.noNetworkLayout.llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        bind.noNetworkLayout.llEmpty.setVisibility(View.GONE);
        // With no subject selected, nothing is requested: the list is emptied and the empty state
        // is shown.
        if (TextUtils.isEmpty(AppConfig.SubjectInfo.subjectExamId)) {
            data.clear();
            updateViewState();
            adapter.notifyDataSetChanged();
            return;
        }
        // The report is sent independently; the chapter request below then replaces it in
        // subscription.
        userPoint();
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setPath("/v1/itembank/ItembankQuestionnumCount/chaptersAndSctions/" + AppConfig.SubjectInfo.subjectExamId);
        httpRequestBean.setBsrqBean(new AgencyInfo());
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext,false) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // View.post runs the Runnable on the UI thread, so the list changes and adapter
                // refresh happen where views may be touched.
                bind.recyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            data.clear();
                            // Stringifying the result means a null result becomes the text null,
                            // which Gson returns as null, and then addAll throws; that exception
                            // and any parse error are swallowed, leaving data empty so the empty
                            // state shows.
                            List<ChapterItem> tempList = gson.fromJson(httpResponse.getResult() + "", type);
                            data.addAll(tempList);
                        } catch (Exception e) {
                        }
                        updateViewState();
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the message is shown; the list and views keep their previous
                // state.
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * Example: with 0 items the list and header are hidden and the empty layout shown; with 3
     * items it is the reverse.
     */
    private void updateViewState() {
        bind.emptyLayout.emptyInfo.setText(R.string.empty_tk_lx);
        bind.recyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        headBinding.getRoot().setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.rootLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void userPoint() {
        // The report is sent only for a logged-in user who has both a province and a city
        // selected; otherwise nothing happens.
        if (SpManager.isLogin() && !TextUtils.isEmpty(AppConfig.RegionNames.selectedProvince) && !TextUtils.isEmpty(AppConfig.RegionNames.selectedCity)) {
            UserPointRequest userPointRequest = new UserPointRequest();
            userPointRequest.setAgencyName("示例机构");
            //设备系统版本
            userPointRequest.setSdk(Build.VERSION.RELEASE);
            //设备型号
            userPointRequest.setPhoneName(Build.MODEL);
            //设备产品名称
            userPointRequest.setProductName("Android");
            userPointRequest.setProvince(AppConfig.RegionNames.provinceName);
            userPointRequest.setCity(AppConfig.RegionNames.cityName);
            userPointRequest.setDistrict(AppConfig.RegionNames.selectedDistrict);
            userPointRequest.setCurrentVersion("3.0.0");
            userPointRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
            userPointRequest.setIndustryCode(SpManager.getSPString("IndustryCode"));
            userPointRequest.setExamName(AppConfig.FindExamInfo.findExamName);
            userPointRequest.setLatitude(AppConfig.RegionNames.selectedProvince);
            userPointRequest.setLongitude(AppConfig.RegionNames.selectedCity);
            userPointRequest.setSex("");
            userPointRequest.setUserId(SpManager.getLString("userId"));
            userPointRequest.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
            userPointRequest.setSubjectName(AppConfig.SubjectInfo.subjectExamName);
            HttpRequestBean httpRequestBean = new HttpRequestBean();
            httpRequestBean.setPath("/v1/report/userPoint");
            httpRequestBean.setBsrqBean(userPointRequest);
            // Both callbacks are empty, so the report's outcome has no effect on the screen.
            subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext,false) {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }
}
