/*
 * Loads the paper list for one VIP goods item and shows it as a list, an empty page or a
 * no-network page. getAdapter creates the adapter once over the presenter's own list.
 * getPaperInfoList refills that list in place from the vipDetail response, so getAdapter must have
 * run before a response arrives. setEmptyLayout then shows either the content view or the empty
 * page, based on the list size.
 */
package com.jalrodex.medicine.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.VipTopicAdapter;
import com.jalrodex.medicine.binding.VipTopicBinding;
import com.jalrodex.medicine.model.Paper;
import com.jalrodex.medicine.request.VipDetailRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.app.AppConfig;
import library.base.BaseViewModel;
import library.tools.ToastUtil;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class VipTopicPresenter extends BaseViewModel<VipTopicBinding> {
    /**
     * The single list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the current data.
     */
    private List<Paper> list = new ArrayList<>();
    private VipTopicAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<Paper>>() {
    }.getType();
    public String groupGoodsCode;//商品名称id
    public String groupGoodsType;//商品类型

    public VipTopicAdapter getAdapter() {
        if (adapter == null) {
            adapter = new VipTopicAdapter(mContext, R.layout.item_year_topic_layout, list);
        }
        return adapter;
    }

    public void getPaperInfoList() {
        // Offline, the request is skipped and the no-network page replaces the content; the empty
        // page is left as it was.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetLayout.rootLayout.setVisibility(View.VISIBLE);
            bind.contentView.setVisibility(View.GONE);
            return;
        } else bind.noNetLayout.rootLayout.setVisibility(View.GONE);
        VipDetailRequest vipDetailRequest = new VipDetailRequest();
        vipDetailRequest.setGroupGoodsCode(groupGoodsCode);//商品名称id
        vipDetailRequest.setGroupGoodsType(groupGoodsType);//商品类型
        vipDetailRequest.setExamCode(AppConfig.FindExamInfo.findExamId);
        vipDetailRequest.setUserId(SpManager.getLString("userId"));
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setPath("/v1/mall/MallVip/vipDetail");
        httpRequestBean.setRequestMethod("GET");
        httpRequestBean.setBsrqBean(vipDetailRequest);
        subscription = RxRetrofitClient.getClient().execute(httpRequestBean, null, new LoadingDialog(mContext, true) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // Cleared before parsing, so a null or empty result leaves the list empty and the
                // empty page shows.
                list.clear();
                List<Paper> newList = gson.fromJson(
                        httpResponse.getResult() + "", type
                );
                if (newList != null && newList.size() > 0) {
                    list.addAll(newList);
                }
                adapter.notifyDataSetChanged();
                setEmptyLayout();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The list is not cleared on failure, so earlier papers stay on screen and the
                // empty page shows only if there were none.
                ToastUtil.showShort(msg);
                setEmptyLayout();
            }
        });
    }

    public void setEmptyLayout() {
        // Exactly one of content and empty page is visible: size 0 shows the empty page, and any
        // larger size shows the content.
        bind.contentView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.rootLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.emptyText.setText(R.string.empty_tk_vip);
        bind.emptyLayout.emptyImage.setImageResource(R.mipmap.vip_empty_page);
    }
}
