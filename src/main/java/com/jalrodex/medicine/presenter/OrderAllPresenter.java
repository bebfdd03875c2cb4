/*
 * Loads the stored user's orders into a recycler list, with a no-network placeholder and an empty
 * placeholder. getAdapter must run before getOrderListData because the reply callback redraws that
 * adapter. Both work on the public data list, which every successful reply replaces.
 */
package com.jalrodex.medicine.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.TabOrderAllAdapter;
import com.jalrodex.medicine.binding.ActivityOrderAllBinding;
import com.jalrodex.medicine.model.OrderItem;
import com.jalrodex.medicine.request.ProductQueryRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.base.BaseViewModel;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

public class OrderAllPresenter extends BaseViewModel<ActivityOrderAllBinding> {
    private TabOrderAllAdapter adapter;
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<OrderItem>>() {
    }.getType();
    public List<OrderItem> data = new ArrayList<>();

    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = new TabOrderAllAdapter(mContext, R.layout.tab_orderall_item, data);
        }
        return adapter;
    }

    public void getOrderListData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Without network no request is sent: the no-network view shows, the empty view hides
            // and the list keeps its previous contents.
            bind.noNetLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
        } else {
            bind.noNetLayout.llEmpty.setVisibility(View.GONE);
            ProductQueryRequest request = new ProductQueryRequest();
            request.setUserId(SpManager.getLString("userId"));
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/mall/ProductCustomer/orderForGoods/");
            bean.setBsrqBean(request);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {
                    data.clear();
                    // The reply is read as a bare JSON array. A null result becomes "null", which
                    // Gson parses to null, so the list is left empty.
                    List<OrderItem> list = gson.fromJson(response.getResult() + "", type);
                    if (list != null) {
                        data.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    showEmptyView();
                }

                @Override
                public void onFailure(int code, String error) {
                    showEmptyView();
                }
            });
        }
    }

    private void showEmptyView() {
        // Only the empty layout is toggled here and the recycler keeps its visibility; the
        // emptyNoOrder text is set only when no orders came back.
        bind.emptyLayout.rootLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        if (data.size() == 0) {
            bind.emptyLayout.emptyInfo.setText(R.string.emptyNoOrder);
        }
    }
}
