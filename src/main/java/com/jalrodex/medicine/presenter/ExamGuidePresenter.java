/*
 * Handles an exam-guide screen that has a horizontal list of categories, a vertical list of guide
 * entries and a web view that shows the selected entry. getHorData fetches the categories, selects
 * the first one and chains into loadGuideInfo, which fetches that category's entries for the
 * current exam and selects the first visible one. loadUrl then builds the page address from the
 * shared fields infomationId and currVerName. Taps on either list update these same fields and
 * repeat the later steps of this chain. Both adapters must exist before any response arrives,
 * because the callbacks notify them directly.
 */
package com.jalrodex.medicine.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.PlaceholderAdapter;
import com.jalrodex.medicine.adapter.TypeFilterAdapter;
import com.jalrodex.medicine.binding.ExamGuideBinding;
import com.jalrodex.medicine.model.GuideClass;
import com.jalrodex.medicine.model.GuideInfo;
import com.jalrodex.medicine.model.GuideMessage;
import com.jalrodex.medicine.request.NewsQueryRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.app.AppConfig;
import library.app.AppConfig.FindExamInfo;
import library.app.UrlConfig;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.commontools.LogUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class ExamGuidePresenter extends BaseViewModel<ExamGuideBinding> implements AdapterView.OnItemClickListener{
    /**
     * The adapters hold horListData and verticalData, so the callbacks refresh the lists by
     * changing those collections in place and then notifying the adapters.
     */
    private TypeFilterAdapter horAdapter;
    private PlaceholderAdapter verAdapter;
    private List<GuideClass> horListData = new ArrayList<GuideClass>();
    private List<GuideMessage> verticalData = new ArrayList<GuideMessage>();

    private Gson gson = new GsonBuilder().create();
    /**
     * A TypeToken keeps the generic element type at runtime, so Gson can build a List of
     * GuideClass rather than a list of untyped maps.
     */
    private Type horType = new TypeToken<List<GuideClass>>() {
    }.getType();
    private Type verType = new TypeToken<GuideInfo>() {
    }.getType();

    /**
     * infomationId and currVerName together choose the page that loadUrl opens, and currHorId
     * chooses the category that loadGuideInfo queries.
     */
    private String infomationId = "";
    private String currHorId = "";
    private String examGuideId;

    /**
     * Creates the adapter on first call and returns the same instance afterwards; getHorData's
     * success callback relies on this having already run.
     */
    public TypeFilterAdapter getHorAdapter() {
        if (horAdapter == null) {
            horAdapter = new TypeFilterAdapter(mContext, R.layout.activity_guide_hor_list_item, horListData);
        }
        return horAdapter;
    }

    public ListAdapter getListAdapter() {
        if (verAdapter == null) {
            verAdapter = new PlaceholderAdapter(mContext,R.layout.activity_guide_ver_list_item, verticalData);
        }
        return verAdapter;
    }

    /**
     * The guide id is sent as the parent id, so the server returns the categories under that
     * guide.
     */
    public void getHorData(String guideId) {
        examGuideId = guideId;
        NewsQueryRequest bsr = new NewsQueryRequest();
        bsr.setParentId(examGuideId);
        HttpRequestBean rb = new HttpRequestBean();
        rb.setRequestMethod("GET");
        rb.setPath("/v1/news/NewsStaticClass/selassyg");
        rb.setBsrqBean(bsr);
        subscription = RxRetrofitClient.getClient().execute(
                rb, null, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // Concatenating with "" turns the result into a string, so a null result
                        // becomes the text "null", and Gson returns null for it; the null check
                        // below handles that case.
                        List<GuideClass> data = gson.fromJson("" + response.getResult(), horType);
                        horListData.clear();
                        if (data != null) {
                            // The first category is marked selected and its entries are loaded at
                            // once, so the screen opens with content and the user does not need to
                            // tap first.
                            if (data.size() > 0) {
                                data.get(0).setSelect(true);
                                currHorId = data.get(0).getSequenceNbr();
                                loadGuideInfo();
                            }
                            horListData.addAll(data);
                        }
                        horAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    /**
     * Queries guide info by the globally selected exam code and currHorId; each call replaces the
     * subscription field with the new request.
     */
    private void loadGuideInfo() {
        NewsQueryRequest bsr = new NewsQueryRequest();
        bsr.setExamCode(FindExamInfo.findExamId);
        bsr.setSmallClassNbr(currHorId);
        HttpRequestBean rb = new HttpRequestBean();
        rb.setRequestMethod("GET");
        rb.setPath("/v1/news/NewsStaticInfo/slte");
        rb.setBsrqBean(bsr);
        subscription = RxRetrofitClient.getClient().execute(
                rb, null, new LoadingDialog(mContext, false) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        verticalData.clear();
                        try {
                            GuideInfo data = gson.fromJson("" + response.getResult(), verType);
                            // Any missing level (data, its sequence number, information or message
                            // list) leaves verticalData empty, which leads to the empty page
                            // below.
                            if (data != null && !TextUtils.isEmpty(data.getSequenceNbr()) && data.getInfomation() != null && data.getInfomation().getMessageList() != null) {
                                infomationId = data.getInfomationId();
                                List<GuideMessage> messageList = data.getInfomation().getMessageList();
                                List<GuideMessage> showList = new ArrayList<>();
                                // Only messages whose status is false are shown. For statuses
                                // [true, false, false], showList holds the second and third
                                // messages, and the second becomes selected. Every message,
                                // including hidden ones, is stamped with the response's
                                // information id.
                                for (GuideMessage guideMessage : messageList) {
                                    if (!guideMessage.isStatus()) {
                                        showList.add(guideMessage);
                                    }
                                    guideMessage.setInfomationId(data.getInfomationId());
                                }
                                if (showList.size() > 0) {
                                    showList.get(0).setSelect(true);
                                    currVerName = showList.get(0).getUeName();
                                    bind.listView.setSelection(0);
                                }
                                verticalData.addAll(showList);
                            }
                            // With at least one visible entry, the web view shows the first
                            // entry's page; otherwise the list is hidden and the empty page is
                            // used.
                            if (verticalData.size() > 0) {
                                infomationId = verticalData.get(0).getInfomationId();
                                loadUrl(false);
                            } else {
                                loadUrl(true);
                                // loadUrl only posts its work, so this loadData call runs first
                                // and the posted empty-page load replaces it afterwards.
                                bind.webView.loadData("","","");
                            }
                        } catch (Exception e) {
                            loadUrl(true);
                        }
                        verAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        loadUrl(true);
                    }
                });
    }

    private int currZj = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currZj = position;
        for (int i = 0; i < horListData.size(); i++) {
            horListData.get(i).setSelect(i == position);
        }
        currHorId = horListData.get(position).getSequenceNbr();
        loadGuideInfo();
        horAdapter.notifyDataSetChanged();
    }

    private String currVerName = "";
    /**
     * Selecting an entry updates currVerName and infomationId before loadUrl, because loadUrl
     * reads both fields when it builds the address.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < verticalData.size(); i++) {
                verticalData.get(i).setSelect(i == position);
            }
            currVerName = verticalData.get(position).getUeName();
            infomationId = verticalData.get(position).getInfomationId();
            loadUrl(false);
            verAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Passing empty as true hides the entry list and loads the empty page URL. Passing false shows
     * the list and loads the guide page for the current fields.
     */
    public void loadUrl(final boolean empty) {
        bind.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The work is posted to the web view's message queue, so it runs on the UI thread after
        // the calls already queued there.
        bind.webView.post(new Runnable() {
            @Override
            public void run() {
                String webUrl;
                if (!empty) {
                    bind.webView.loadUrl("about:blank");
                    // The address joins guideUrl, infomationId, currVerName, the stored token and
                    // appTag, with slashes between the last four parts. The log line leaves out
                    // the token and appTag.
                    webUrl = UrlConfig.guideUrl + infomationId + "/" + currVerName + "/" + SpManager.getLString("token") + "/" + AppConfig.appTag;
                    bind.webView.loadUrl(webUrl);
                    bind.webView.scrollTo(0, 0);
                    LogUtils.d("webUrl-------------->" + UrlConfig.guideUrl + infomationId + "/" + currVerName);
                } else {
                    bind.webView.loadUrl("about:blank");
                    webUrl = UrlConfig.emptyPageUrl;
                    bind.webView.loadUrl(webUrl);
                    LogUtils.d("webUrl-------------->" + "empty");
                }
            }
        });
    }
}
