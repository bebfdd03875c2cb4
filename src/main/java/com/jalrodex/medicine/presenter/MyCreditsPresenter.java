/*
 * Loads the signed-in user's credit records and shows them in a list with empty and no-network
 * states. getDate sends one GET for the stored userId. On success it replaces the contents of the
 * myCreditsModels list that the adapter from getAapter displays, then notifies that adapter;
 * onRefresh and onLoadMore both rerun getDate. getAapter must be called before a response arrives,
 * since the success callback notifies that adapter directly.
 */
package com.jalrodex.medicine.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.MyCreditsAdapter;
import com.jalrodex.medicine.binding.ActivityCreditsBinding;
import com.jalrodex.medicine.model.CreditItem;
import com.jalrodex.medicine.request.CreditUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.xrecyclerview.XRecyclerView;
import library.view.nav.LoadingDialog;

public class MyCreditsPresenter extends BaseViewModel<ActivityCreditsBinding> implements XRecyclerView.LoadingListener {
    private MyCreditsAdapter myCreditsAdapter;
    /**
     * The same list object given to the adapter; getDate clears and refills it in place rather
     * than replacing it.
     */
    private List<CreditItem> myCreditsModels = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    /**
     * Gson needs this captured TypeToken to rebuild a generic List<CreditItem>; a plain List.class
     * would lose the element type.
     */
    private Type type = new TypeToken<List<CreditItem>>() {}.getType();
    private int curPage = 0;

    public void setView() {
        setBaseTilte(R.string.myCredits);
    }

    public MyCreditsAdapter getAapter() {
        if (myCreditsAdapter == null) {
            myCreditsAdapter = new MyCreditsAdapter(mContext, R.layout.item_mycredits, myCreditsModels);
        }
        return myCreditsAdapter;
    }

    public void getDate() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Offline: show only the no-network view, leave the current list untouched and send no
            // request.
            bind.noNetView.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyView.rootLayout.setVisibility(View.GONE);
        } else {
            bind.noNetView.llEmpty.setVisibility(View.GONE);
            CreditUserInfo request = new CreditUserInfo();
            request.setCreditUserId(SpManager.getLString("userId"));
            HttpRequestBean channelRequest = new HttpRequestBean();
            channelRequest.setBsrqBean(request);
            channelRequest.setPath("v1/report/creditStatistic/detail");
            channelRequest.setRequestMethod("GET");

            subscription = RxRetrofitClient.getClient().execute(channelRequest, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse baseResponse) {
                    // The result is turned into text first; a null result becomes "null", which
                    // Gson parses to null, so the check below leaves the list empty.
                    List<CreditItem> creditItem = gson.fromJson(baseResponse.getResult() + "", type);
                    myCreditsModels.clear();
                    if (creditItem != null) {
                        myCreditsModels.addAll(creditItem);
                    }
                    bind.emptyView.rootLayout.setVisibility(myCreditsModels.size() == 0 ? View.VISIBLE : View.GONE);
                    setEmptyLayout();
                    myCreditsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int error, String msg) {
                    // On failure the previous records stay in place and only the empty view is
                    // re-evaluated.
                    setEmptyLayout();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        curPage = 0;
        getDate();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getDate();
    }

    /**
     * Shows the credits-specific empty picture and text whenever the list has zero entries, and
     * hides the empty view otherwise.
     */
    public void setEmptyLayout() {
        bind.emptyView.rootLayout.setVisibility(myCreditsModels.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyView.emptyImage.setImageResource(R.mipmap.pic_rd);
        bind.emptyView.emptyInfo.setText(R.string.emptyMyCredits);
    }
}
