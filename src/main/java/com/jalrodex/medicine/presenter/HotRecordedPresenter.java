/*
 * Shows a paged list of recorded courses, opens a course's detail screen on tap, and turns the
 * user's selected courses into a combined price. getHotRecordedList fetches page currPage of size
 * items for the current exam, subject and user. Page 0 replaces data and later pages append to it;
 * the XRecyclerView refresh and load-more callbacks set currPage before calling it. After each
 * load, selection flags saved locally for the phone number are copied back onto paid items.
 * submitSelected then either asks the server for the price of the selected ids or posts an event
 * saying nothing is selected, so results leave through EventBus messages rather than return
 * values.
 */
package com.jalrodex.medicine.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TabHotRecordedAdapter;
import com.jalrodex.medicine.binding.HotRecordedBinding;
import com.jalrodex.medicine.model.RecordedItem;
import com.jalrodex.medicine.request.HotClassRequest;
import com.jalrodex.medicine.request.RecordPriceRequest;
import com.jalrodex.medicine.view.activity.LiveRecordedDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HotRecordedPresenter extends BaseViewModel<HotRecordedBinding> implements CommnBindRecycleAdapter.OnItemClickListener, XRecyclerView.LoadingListener {
    private TabHotRecordedAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<RecordedItem>>() {
    }.getType();
    /**
     * The adapter is built on this same list, so changes here show after notifyDataSetChanged.
     */
    public List<RecordedItem> data = new ArrayList<>();
    /**
     * Zero-based page index: onRefresh resets it and onLoadMore increments it.
     */
    public int currPage;
    public int size = 100;


    public RecyclerView.Adapter getAdapter() {
        if (null == adapter) {
            adapter = new TabHotRecordedAdapter(mContext, R.layout.tab_hotrecorded_item, data);
        }
        // The listener is set again on every call, including when the adapter already exists.
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int position, String type) {
        // Only "itemClick" events open the detail screen, and only when a network is available.
        // The item's sequence number, pay status and record fee travel as intent extras.
        if (TextUtils.equals("itemClick", type)) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtil.showShort(R.string.noNet);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(mContext, LiveRecordedDetailActivity.class);
            intent.putExtra("sequenceNBR", data.get(position).getSequenceNbr());
            intent.putExtra("payStatus", data.get(position).getPayStatus());
            intent.putExtra("recordFee", data.get(position).getRecordFee());
            updataFragmnetView.navigateTo(intent, false);
        }
    }

    /**
     * 获取热门录播
     */
    public void getHotRecordedList() {
        // With no network, the no-network layout replaces both the list and the empty view, and no
        // request is made.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
            bind.recyclerView.setVisibility(View.GONE);
            return;
        } else {
            bind.noNetLayout.llEmpty.setVisibility(View.GONE);
        }
        HotClassRequest request = new HotClassRequest();
        request.setExamCode(AppConfig.FindExamInfo.findExamId);
        request.setSubjectCode(AppConfig.SubjectInfo.subjectExamId);
        request.setUserId(SpManager.getLString("userId"));
        request.setCurrent(currPage);
        request.setSize(size);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/MallRecordStream/recordPage");
        requestBean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(final HttpResponse response) {
                // The result is handled inside a Runnable posted to the RecyclerView, so data and
                // the adapter change from that view's message queue.
                bind.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject("" + response.getResult());
                            // The items sit in the "records" field of the result object; a missing
                            // field gives an empty string.
                            String records = jsonObject.optString("records");
                            List<RecordedItem> list = gson.fromJson(records, type);
                            // On page 0 the list is cleared even when the response is empty, and
                            // pull-to-refresh is ended. On later pages, an empty or null response
                            // marks the end of the list.
                            if (currPage == 0) {
                                data.clear();
                                bind.recyclerView.refreshComplete();
                                if (null != list && list.size() > 0)
                                    data.addAll(list);
                            } else {
                                if (null != list)
                                    data.addAll(list);
                                bind.recyclerView.setNoMore(null == list || list.size() == 0);
                            }
                            // The stored list is keyed by "listRecordedData" plus the phone
                            // number. For each fetched item with pay status 1, the selection flag
                            // of any stored item with the same sequence number is copied over.
                            // Because data holds the same objects as list, submitSelected sees the
                            // copied flags.
                            List<RecordedItem> listData = SpManager.getListData("listRecordedData" + SpManager.getLString("phone"), type);
                            if (null != listData && null != list) {
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < listData.size(); j++) {
                                        if (TextUtils.equals(list.get(i).getSequenceNbr(), listData.get(j).getSequenceNbr()) && list.get(i).getPayStatus() == 1) {
                                            list.get(i).setSelect(listData.get(j).isSelect());
                                        }
                                    }
                                }
                            }
                            submitSelected();
                            adapter.notifyDataSetChanged();
                            refreshEmptyView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed load-more steps currPage back, so the next load-more asks for the same
                // page again, and it keeps load-more enabled.
                if (currPage == 0) {
                    bind.recyclerView.refreshComplete();
                } else {
                    currPage--;
                    bind.recyclerView.setNoMore(false);
                }
                refreshEmptyView();
            }
        });
    }

    /**
     * The empty view shows exactly when data is empty, and the list shows otherwise.
     */
    private void refreshEmptyView() {
        bind.recyclerView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.rootLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.emptyInfo.setText(R.string.emptyRecorded);
    }

    /**
     * Builds comma-separated ids and names of the selected items in data order. For two selected
     * items with sequence numbers a and b, ids is "a,b," and keeps its trailing comma, names loses
     * its last comma, and cartNum is 2.
     */
    private void submitSelected() {
        String ids = "";
        String names = "";
        int cartNum = 0;
        boolean isSelected = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                ids += data.get(i).getSequenceNbr() + ",";
                names += data.get(i).getRecordName() + ",";
                isSelected = true;
                cartNum++;
            }
        }
        String finalNames = "";
        if (names.length() > 0)
            finalNames = names.substring(0, names.length() - 1);

        if (isSelected) {
            loadComboPrice(ids, finalNames, cartNum);
        } else {
            // With nothing selected, an EventMessage with code 20011 and no data is posted instead
            // of a price request.
            EventMessage message = new EventMessage();
            message.code = 20011;
            EventBus.getDefault().post(message);
        }
    }

    /**
     * 获取录播组合价格
     */
    private void loadComboPrice(final String ids, final String names, final int cartNum) {
        RecordPriceRequest request = new RecordPriceRequest();
        request.setExamCode(AppConfig.FindExamInfo.findExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        // The id list is appended to the path, and only the exam code goes in the request bean.
        requestBean.setPath("/v1/mall/MallRecordStream/recordPrice/" + ids);
        requestBean.setBsrqBean(request);
        RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject("" + response.getResult());
                    EventMessage message = new EventMessage();
                    // The message carries code 20010 and a map of strings: the returned recordFee
                    // as cartPrice, "0" as oldCartPrice, and the count, ids and names of the
                    // selection.
                    message.code = 20010;
                    Map<String, String> map = new HashMap<>();
                    map.put("cartPrice", jsonObject.optString("recordFee"));
                    map.put("oldCartPrice", "0");
                    map.put("cartNum", cartNum + "");
                    map.put("cartIds", ids);
                    map.put("cartNames", names);
                    message.data = map;
                    EventBus.getDefault().post(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the result can't be read as JSON, no message is posted and the user is
                    // asked to combine again.
                    ToastUtil.showShort("组合失败，请重新组合");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network, only a toast is shown and the refresh spinner ends; currPage is left
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            bind.recyclerView.refreshComplete();
            return;
        }
        currPage = 0;
        getHotRecordedList();
    }

    @Override
    public void onLoadMore() {
        // Without a network, currPage is not advanced, so a later load-more asks for the same
        // page.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            bind.recyclerView.setNoMore(false);
            return;
        }
        currPage++;
        getHotRecordedList();
    }
}
