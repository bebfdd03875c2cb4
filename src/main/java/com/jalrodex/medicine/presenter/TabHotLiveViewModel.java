/*
 * Pages through the live-stream list for the current subject and exam, restores saved selections
 * for open paid streams, and reports the total price of the selected streams over EventBus.
 * Pull-to-refresh resets currPage to 0 and replaces data, while load-more raises currPage and
 * appends; a failed load-more rolls the page back. Tapping an item is throttled to once per two
 * seconds. The tap fetches the stream's detail, which either blocks entry with a toast or opens
 * the paid or the free detail screen. getAdapter must be called before the first list response,
 * because the callback notifies that adapter.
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
import com.jalrodex.medicine.adapter.TabHotLiveAdapter;
import com.jalrodex.medicine.binding.TabHotLiveBinding;
import com.jalrodex.medicine.model.LiveDetailModel;
import com.jalrodex.medicine.model.LiveItem;
import com.jalrodex.medicine.request.LiveListRequest;
import com.jalrodex.medicine.request.RecordPriceRequest;
import com.jalrodex.medicine.view.activity.LiveDetailActivity;
import com.jalrodex.medicine.view.activity.LiveNoDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig.FindExamInfo;
import library.app.AppConfig.SubjectInfo;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TabHotLiveViewModel extends BaseViewModel<TabHotLiveBinding> implements CommnBindRecycleAdapter.OnItemClickListener, XRecyclerView.LoadingListener {
    private Gson gson = new GsonBuilder().create();
    /**
     * Token types for parsing the record list and a single LiveDetailModel with the shared Gson
     * instance.
     */
    private Type type = new TypeToken<List<LiveItem>>() {
    }.getType();
    private Type typeLiveDetail = new TypeToken<LiveDetailModel>() {
    }.getType();
    public List<LiveItem> data = new ArrayList<>();
    /**
     * A zero-based page index: 0 means the first page, or a refresh, and each load-more adds one.
     * Each page asks for up to size (100) items.
     */
    public int currPage = 0;
    private int size = 100;
    private TabHotLiveAdapter adapter;
    /**
     * Time of the last accepted click, in milliseconds, used to ignore taps that follow within
     * 2000 ms.
     */
    long starTime = 0;

    /**
     * The adapter and its click listener are created only once; later calls return the same
     * instance bound to data.
     */
    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new TabHotLiveAdapter(mContext, R.layout.tab_hotlive_item, data);
            adapter.setOnClickListener(this);
        }
        return adapter;
    }

    @Override
    public void onClick(View view, int position, String module) {
        long relStartTime = System.currentTimeMillis();
        if (relStartTime - starTime > 2000) {
            starTime = relStartTime;
            if (TextUtils.equals(module, "itemClick")) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtil.showShort(R.string.noNet);
                } else {
                    getLiveDetail(data.get(position).getSequenceNbr(), data.get(position).getPayStatus());
                }
            }
        }
    }

    /**
     * Without a network, it shows the no-network layout and hides both the list and the empty
     * layout, and no request is sent. Otherwise it requests page currPage of the streams.
     */
    public void getLiveList() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
            bind.recyclerView.setVisibility(View.GONE);
        } else {
            bind.noNetLayout.llEmpty.setVisibility(View.GONE);
            LiveListRequest liveListRequest = new LiveListRequest();
            liveListRequest.setSubjectCode(SubjectInfo.subjectExamId);
            liveListRequest.setExamCode(FindExamInfo.findExamId);
            liveListRequest.setMobile(SpManager.getLString("phone"));
            liveListRequest.setUserId(SpManager.getLString("userId"));
            liveListRequest.setCurrent(currPage);
            liveListRequest.setSize(size);
            HttpRequestBean requestBean = new HttpRequestBean();
            requestBean.setRequestMethod("GET");
            requestBean.setPath("/v1/mall/MallLiveStream/page");
            requestBean.setBsrqBean(liveListRequest);
            subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(final HttpResponse response) {
                    try {
                        JSONObject result = new JSONObject(response.getResult() + "");
                        // The list sits under "records" in the result; a missing key gives an
                        // empty string, which Gson parses to null and is replaced by an empty
                        // list.
                        String strData = result.optString("records");
                        List<LiveItem> aListData = gson.fromJson(strData, type);
                        if (aListData == null) {
                            aListData = new ArrayList<>();
                        }
                        /*刷新*/
                        if (currPage == 0) {
                            data.clear();
                            bind.recyclerView.refreshComplete();
                            if (aListData != null && aListData.size() > 0) {
                                data.addAll(aListData);
                            }
                        /*加载*/
                        } else {
                            data.addAll(aListData);
                            // When loading more, an empty page marks the end of the list, and a
                            // page with items keeps load-more enabled.
                            bind.recyclerView.setNoMore(aListData.size() == 0);
                        }
                        // Saved selections are matched by sequence number. A match applies only to
                        // paid items (payStatus 1) whose status is LIVE_STREAMING,
                        // LIVE_DISCONTINUE or NOT_STARTED. The new items were already added to
                        // data by reference, so setting the flag here also changes the rows in
                        // data.
                        List<LiveItem> listC = (List<LiveItem>) SpManager.getListData("listLivedData" + SpManager.getLString("phone"), type);
                        /*获取缓存选择*/
                        if (listC != null) {
                            for (int i = 0; i < aListData.size(); i++) {
                                for (int j = 0; j < listC.size(); j++) {
                                    if (TextUtils.equals(aListData.get(i).getSequenceNbr(), listC.get(j).getSequenceNbr()) &&
                                            aListData.get(i).getPayStatus() == 1 &&
                                            (TextUtils.equals("LIVE_STREAMING", aListData.get(i).getLiveStatus()) ||
                                                    TextUtils.equals("LIVE_DISCONTINUE", aListData.get(i).getLiveStatus()) ||
                                                    TextUtils.equals("NOT_STARTED", aListData.get(i).getLiveStatus())
                                            )) {
                                        aListData.get(i).setSelect(listC.get(j).isSelect());
                                    }
                                }
                            }
                        }
                        commitSelection();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even when the result is not valid JSON, so the empty state and the list
                    // always reflect the current data.
                    setEmptyLyout();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    // A failed refresh just ends the refresh animation. A failed load-more undoes
                    // the page increment so the same page is requested next time, and it keeps
                    // load-more enabled.
                    if (currPage == 0) {
                        bind.recyclerView.refreshComplete();
                    } else {
                        currPage = currPage - 1;
                        bind.recyclerView.setNoMore(false);
                    }
                    setEmptyLyout();
                }
            });
        }
    }

    /**
     * Joins the sequence numbers and names of the selected streams. For example, selections 7 and
     * 9 give sequenceNbr "7,9," with the trailing comma kept, liveNames "live7,live9" and count 2.
     * With no selection, it posts code 20008 with no data.
     */
    private void commitSelection() {
        String sequenceNbr = "";
        String liveNames = "";
        int count = 0;
        boolean isSelect = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                isSelect = true;
                sequenceNbr += data.get(i).getSequenceNbr() + ",";
                liveNames += data.get(i).getLiveName() + ",";
                count += 1;
            }
        }

        if (liveNames.length() > 0) {
            liveNames = liveNames.substring(0, liveNames.length() - 1);
        }

        if (isSelect) {
            requestLivePrice(sequenceNbr, liveNames, count);
        } else {
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = 20008;
            EventBus.getDefault().post(eventMessage);
        }
    }

    /**
     * The comma-joined numbers, trailing comma included, are appended to the price path. On
     * success it posts code 20009 with the returned liveFee as cartPrice and a fixed "0" as
     * oldCartPrice.
     */
    private void requestLivePrice(final String sequenceNbr, final String liveNames, final int count) {

        RecordPriceRequest recordPriceRequest = new RecordPriceRequest();
        recordPriceRequest.setExamCode(FindExamInfo.findExamId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/MallLiveStream/livePrice/" + sequenceNbr);
        requestBean.setBsrqBean(recordPriceRequest);
        RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject object = new JSONObject(response.getResult() + "");
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.code = 20009;
                    Map<String, String> map = new HashMap<>();
                    map.put("cartPrice", object.optString("liveFee"));
                    map.put("oldCartPrice", "0");
                    map.put("cartNum", "" + count);
                    map.put("cartIds", sequenceNbr);
                    map.put("cartNames", liveNames);
                    eventMessage.data = map;
                    EventBus.getDefault().post(eventMessage);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort("组合失败，请重新组合");

                }
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Fetches one stream's detail for the stored user and decides whether the user may enter.
     */
    public void getLiveDetail(final String sequenceNbr, final int payStatus) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            bind.recyclerView.setNoMore(false);
        } else {
            HttpRequestBean requestBean = new HttpRequestBean();
            requestBean.setRequestMethod("GET");
            requestBean.setPath("/v1/mall/MallLiveStream/detail/" + sequenceNbr + "/" + SpManager.getLString("userId"));
            requestBean.setBsrqBean(new AgencyInfo());
            subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
                @Override
                public void onSuccess(HttpResponse response) {
                    LiveDetailModel liveDetailModel = gson.fromJson(response.getResult() + "", typeLiveDetail);
                    if (liveDetailModel != null) {
                        String status = liveDetailModel.getLiveStatus();
                        // Entry is refused with a toast for a finished stream, for a disabled
                        // stream, and for a free stream with no remaining places. In each of these
                        // cases no screen is opened.
                        if (TextUtils.equals(status, "LIVE_OVER")) {
                            ToastUtil.showShort(mContext.getResources().getString(R.string.liveOver));
                            return;
                        } else if (TextUtils.equals(status, "DISABLED")) {
                            ToastUtil.showShort(mContext.getResources().getString(R.string.liveDisadled));
                            return;
                        } else if (liveDetailModel.getLiveFee() == 0 && liveDetailModel.getSurplusNum() == 0) {
                            ToastUtil.showShort(mContext.getResources().getString(R.string.liveFull));
                            return;
                        }
                        /*价格*/
                        int livePushPrice = liveDetailModel.getLiveFee();
                        Intent intent = new Intent();
                        /*支付*/
                        if (!TextUtils.equals(status, "LIVE_STREAMING") && !TextUtils.equals(status, "LIVE_DISCONTINUE")
                                || payStatus != 0 && livePushPrice != 0) {
                            intent.setClass(mContext, LiveNoDetailActivity.class);
                            intent.putExtra("sequenceNBR", liveDetailModel.getSequenceNbr());
                            intent.putExtra("payStatus", payStatus);
                            intent.putExtra("liveStatus", status);
                            intent.putExtra("liveDetail", liveDetailModel);
                            updataFragmnetView.navigateTo(intent, false);
                        } else {
                            intent.setClass(mContext, LiveDetailActivity.class);
                            intent.putExtra("liveDetail", liveDetailModel);
                            updataFragmnetView.navigateTo(intent, false);

                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    // Unlike the list and price requests, a failed detail request shows the server
                    // message to the user.
                    ToastUtil.showShort(msg);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            bind.recyclerView.refreshComplete();
        } else {
            currPage = 0;
            getLiveList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
            bind.recyclerView.setNoMore(false);
        } else {
            currPage = currPage + 1;
            getLiveList();
        }

    }

    /**
     * Toggles between the list and the empty layout based on whether data has any items. The empty
     * message is set every time, even while it is hidden.
     */
    public void setEmptyLyout() {
        bind.recyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.rootLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.emptyInfo.setText(mContext.getResources().getString(R.string.emptyLive));
    }
}
