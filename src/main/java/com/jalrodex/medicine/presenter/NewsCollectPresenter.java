/*
 * Shows the user's collected news items for the current exam and opens a tapped item in a web
 * view. getAdapter creates the adapter over the private data list once, with a layout provider,
 * and registers this object as the click listener. getDtData refills that list from a paged GET
 * request, redraws it and reports the new count through updataView. onClick builds the web-view
 * intent from the same list, and setEmptyLayout chooses between the list and the placeholder by
 * its size.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.MyConsultingAdapter;
import com.jalrodex.medicine.binding.ActivityMyConsultingBinding;
import com.jalrodex.medicine.model.ConsultingInfo;
import com.jalrodex.medicine.request.NewsCollectRequest;
import com.jalrodex.medicine.view.activity.CommonWebView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.adapter.baseadapter.recyclerbasic.LayoutProvider;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCollectPresenter extends BaseViewModel<ActivityMyConsultingBinding> implements CommnBindRecycleAdapter.OnItemClickListener {
    private MyConsultingAdapter adapter;
    /**
     * Public paging values: the first page (0) with 20 items per request, which callers can change
     * before getDtData.
     */
    public int current = 0;
    public int size = 20;
    private List<ConsultingInfo> data = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Type typeDt = new TypeToken<List<ConsultingInfo>>() {
    }.getType();

    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new MyConsultingAdapter(mContext, data, new LayoutProvider() {
                @Override
                public int getLayoutId(int position) {
                    return R.layout.tab_find_content;
                }

                @Override
                public int getViewType(int position) {
                    return position;
                }
            });
        }
        adapter.setOnClickListener(this);
        return adapter;
    }

    public void getDtData() {
        NewsCollectRequest request = new NewsCollectRequest();
        request.setCurrent(current);
        request.setSize(size);
        // Collections are looked up by the phone number stored under "phone" and filtered to the
        // DYNAMIC news type and the exam id held in AppConfig.FindExamInfo.
        request.setLoginId(SpManager.getLString("phone"));
        request.setNewsType("DYNAMIC");
        request.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/news/NewsUserCollect/forPage");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                data.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response.getResult() + "");
                    // An absent "records" key gives an empty string, which Gson turns into null,
                    // so the list stays empty.
                    String records = jsonObject.optString("records");
                    List<ConsultingInfo> list = gson.fromJson(records, typeDt);
                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                    }
                    setEmptyLayout();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // The item count is passed on after every parsed reply, including zero when
                // nothing came back.
                updataView.onDataUpdate("", data.size());
            }

            @Override
            public void onFailure(int code, String error) {
                setEmptyLayout();
            }
        });
    }

    @Override
    public void onClick(View view, int pos, String s) {
        // The tag s is ignored, so any click the adapter reports opens the web view.
        Intent webView = new Intent(mContext, CommonWebView.class);
        // pos - 1 is the list index, so pos = 1 opens the first collected item.
        webView.putExtra("webViewUrl", data.get(pos - 1).getInfoUrl());
        webView.putExtra("webViewTitle", data.get(pos - 1).getInfoTitle());
        webView.putExtra("newsId", data.get(pos - 1).getSequenceNbr());
        webView.putExtra("canCollect", true);
        // isCollect is true only when the item's collect flag is exactly "Y"; null or any other
        // value gives false.
        webView.putExtra("isCollect", TextUtils.equals(data.get(pos - 1).getCollect(), "Y") ? true : false);
        updataView.navigateTo(webView, false);
    }

    public void setEmptyLayout() {
        bind.recyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.rootLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.emptyInfo.setText(R.string.emptyInfo);
    }
}
