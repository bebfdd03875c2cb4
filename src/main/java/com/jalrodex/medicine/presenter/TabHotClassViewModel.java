/*
 * Loads the hot-course list for the current exam, restores each paid course's saved selection flag
 * and shows the list. It also opens a course's detail screen when it is tapped, and reports the
 * combined price of the selected courses over EventBus. getAdapter must be called first, because
 * the list callback refreshes the adapter that getAdapter builds. On each load, data is replaced
 * and then commitSelection runs. That either asks the server for a package price or posts an empty
 * event when nothing is selected.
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
import com.jalrodex.medicine.adapter.TabHotClassAdapter;
import com.jalrodex.medicine.binding.TabHotClassBinding;
import com.jalrodex.medicine.model.GroupGoods;
import com.jalrodex.medicine.request.HotClassRequest;
import com.jalrodex.medicine.request.RecordPriceRequest;
import com.jalrodex.medicine.view.activity.CommonWebView;
import com.jalrodex.medicine.view.activity.HotClassActivity;
import com.jalrodex.medicine.view.activity.VipTopicActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.app.AppConfig;
import library.app.AppConfig.FindExamInfo;
import library.app.ServerUrls;
import library.base.BaseViewModel;
import library.base.EventMessage;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.commontools.NumberFormatUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item click listener for its own adapter, so taps come back to onClick with the item
 * position and a module string.
 */
public class TabHotClassViewModel extends BaseViewModel<TabHotClassBinding> implements CommnBindRecycleAdapter.OnItemClickListener {
    /**
     * One Gson instance and the List<GroupGoods> type token are reused to parse both the server
     * result and the locally saved list.
     */
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<GroupGoods>>() {
    }.getType();
    /**
     * The adapter is given this same list object, so clearing and refilling it in place followed
     * by notifyDataSetChanged is how new rows reach the screen.
     */
    public List<GroupGoods> data = new ArrayList<>();
    private TabHotClassAdapter adapter;

    /**
     * Builds the adapter once and returns the same instance on later calls; the click listener is
     * set again on every call.
     */
    public RecyclerView.Adapter getAdapter() {

        if (adapter == null) {
            adapter = new TabHotClassAdapter(mContext, R.layout.tab_hotclass_item, data);
        }
        adapter.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View view, int position, String module) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(R.string.noNet);
        } else if (TextUtils.equals(module, "detail")) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtil.showShort(R.string.noNet);
            } else {
                Intent intent = new Intent();
                GroupGoods groupGoods = data.get(position - 1);
                // The screen is chosen by the goods type: "COURSE" opens HotClassActivity, "VIP"
                // opens VipTopicActivity and "SERVER" opens a web view. Any other type still
                // navigates with an Intent that has no target class set.
                if (TextUtils.equals(data.get(position - 1).getGroupGoodsType(), "COURSE")) {
                    intent.setClass(mContext, HotClassActivity.class);
                    intent.putExtra("teacherName", groupGoods.getTeacher());
                    intent.putExtra("productName", groupGoods.getGroupGoodsName());
                    intent.putExtra("productCode", groupGoods.getGroupGoodsCode());
                    intent.putExtra("sourceDataBase", groupGoods.getSourceDataBase());
                    intent.putExtra("payStatus", groupGoods.getPayStatus());
                    intent.putExtra("groupGoodsType", groupGoods.getGroupGoodsType());
                    // The original price is scaled by 0.01 before formatting, so a value of 12345
                    // is passed on as 123.45.
                    intent.putExtra("originalPrice", NumberFormatUtil.twoDecimal(groupGoods.getOriginalPrice() * 0.01));
                    intent.putExtra("from", "TabHotClassVModel");

                } else if (TextUtils.equals(data.get(position - 1).getGroupGoodsType(), "VIP")) {
                    intent.setClass(mContext, VipTopicActivity.class);
                    intent.putExtra("paperName", groupGoods.getGroupGoodsName());
                    intent.putExtra("groupGoodsCode", groupGoods.getGroupGoodsCode());
                    intent.putExtra("groupGoodsType", groupGoods.getGroupGoodsType());
                } else if (TextUtils.equals(data.get(position - 1).getGroupGoodsType(), "SERVER")) {
                    intent.setClass(mContext, CommonWebView.class);
                    intent.putExtra("webViewTitle", "服务详情");
                    // The service page URL carries the app tag, the stored token, the exam id and
                    // this item's goods code as query parameters.
                    intent.putExtra("webViewUrl", ServerUrls.servicesSharingUrl + "?agencyCode=" + AppConfig.appTag
                            + "&token=" + SpManager.getLString("token")
                            + "&examCode=" + FindExamInfo.findExamId
                            + "&serverCode=" + groupGoods.getGroupGoodsCode());
                }
                updataFragmnetView.navigateTo(intent, false);
                // The statistics call happens after navigation, and for every goods type, not only
                // courses.
                doCount("mall_movie_info");
            }
        }
    }

    /**
     * 获取热门课程列表
     */
    public void getHotClassListData() {
        HotClassRequest hotClassRequest = new HotClassRequest();
        hotClassRequest.setExamCode(FindExamInfo.findExamId);
        hotClassRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/MallGroupGoods/groupCoods/");
        requestBean.setBsrqBean(hotClassRequest);
        subscription = RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(final HttpResponse response) {
                bind.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the result is null, the string becomes "null", which Gson parses to
                        // null. The next line then turns that into an empty list.
                        List<GroupGoods> list = gson.fromJson("" + response.getResult(), type);
                        if (list == null) list = new ArrayList<>();
                        // Selections saved under "listVedioData" plus the phone number are matched
                        // by goods code. Only items with payStatus 1 take over the saved isSelect
                        // flag; the others keep whatever the server sent.
                        List<GroupGoods> listC = (List<GroupGoods>) SpManager.getListData("listVedioData" + SpManager.getLString("phone"), type);
                        /*选中状态的临时课程code*/
                        if (listC != null) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < listC.size(); j++) {
                                    if (TextUtils.equals(list.get(i).getGroupGoodsCode(), listC.get(j).getGroupGoodsCode()) &&
                                            list.get(i).getPayStatus() == 1) {
                                        list.get(i).setSelect(listC.get(j).isSelect());

                                    }
                                }
                            }
                        }
                        data.clear();
                        data.addAll(list);
                        // The selection is recomputed before the adapter is notified, so the price
                        // event reflects the list that is about to be shown.
                        commitSelection();
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });

            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Shows the empty layout with its message only when the list has no items, and hides it
     * otherwise.
     */
    private void updateEmptyView() {
        bind.emptyLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        if (data.size() == 0) {
            bind.emptyText.setText(R.string.empty_tk_zjkc);
        }
    }

    /**
     * Joins the codes and names of all selected items with commas. For example, if A and B are
     * selected, groupCode is "A,B," (the trailing comma is kept), groupNames is "nameA,nameB",
     * count is 2 and productType is "GROUP". With a single selection, productType is that item's
     * own goods type.
     */
    private void commitSelection() {
        String groupCode = "";
        String groupNames = "";
        String productType = "";
        int count = 0;
        boolean isSelect = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                isSelect = true;
                groupCode += data.get(i).getGroupGoodsCode() + ",";
                groupNames += data.get(i).getGroupGoodsName() + ",";
                count += 1;
                productType = data.get(i).getGroupGoodsType();
            }
        }

        if (groupNames.length() > 0) {
            groupNames = groupNames.substring(0, groupNames.length() - 1);
        }
        if (count > 1) {
            productType = "GROUP";
        }
        if (isSelect) {
            requestPackagePrice(groupCode, groupNames, count, productType);
        } else {
            // With no selection, an event with code 20001 and no data is posted instead of a price
            // request.
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = 20001;
            EventBus.getDefault().post(eventMessage);
        }
    }
    /**
     * Asks the server for the combined price of the given codes, with the group type fixed as
     * "COURSE". On success it posts code 20002 with a map of prices, count, ids, type and names.
     * If the result cannot be read as a JSON object, it shows a toast instead.
     */
    private void requestPackagePrice(final String groupCode, final String groupNames, final int count, final String productType) {
        RecordPriceRequest recordPriceRequest = new RecordPriceRequest();
        recordPriceRequest.setExamCode(FindExamInfo.findExamId);
        recordPriceRequest.setGroupType("COURSE");
        recordPriceRequest.setProductCode(groupCode);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setRequestMethod("GET");
        requestBean.setPath("/v1/mall/CombinedPrice/packagePrice/");
        requestBean.setBsrqBean(recordPriceRequest);
        RxRetrofitClient.getClient().execute(requestBean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject object = new JSONObject(response.getResult() + "");
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.code = 20002;
                    Map<String, String> map = new HashMap<>();
                    // optString yields an empty string when a key is absent, so missing prices
                    // reach subscribers as "" rather than causing a failure.
                    map.put("cartPrice", object.optString("groupPrice"));
                    map.put("oldCartPrice", object.optString("originalPrice"));
                    map.put("cartNum", "" + count);
                    map.put("cartIds", groupCode);
                    map.put("productType", productType);
                    map.put("cartNames", groupNames);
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

}
