/*
 * Loads the user's push messages into a recycler list and switches the screen between the list, an
 * empty placeholder and a no-network placeholder. getAdapter creates the shared data list and its
 * adapter once. getDtData refills that same list from a GET request and then redraws it, so
 * getAdapter has to run first. setEmptyLayout picks the visible view from the list size, and both
 * the success and the failure callbacks end there.
 */
package com.jalrodex.medicine.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.medicine.R;
import com.jalrodex.medicine.adapter.MsgListAdapter;
import com.jalrodex.medicine.binding.ActivityMsgListBinding;
import com.jalrodex.medicine.binding.MsgItemBinding;
import com.jalrodex.medicine.model.MsgInfo;
import com.jalrodex.medicine.request.MsgPageRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.base.BaseViewModel;
import library.tools.commontools.NetworkUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.view.nav.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListPresenter extends BaseViewModel<ActivityMsgListBinding> {
    private MsgListAdapter adapter;
    private List<MsgInfo> data;
    /**
     * Gson and the captured generic type let a JSON array be read straight into a List of MsgInfo;
     * the anonymous TypeToken subclass keeps the element type that erasure would otherwise drop.
     */
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<MsgInfo>>() {
    }.getType();
    /**
     * Paging values sent with every request: always the first page (0) with up to 200 entries,
     * since nothing here changes them.
     */
    private int current = 0;
    private int size = 200;

    public CommnBindRecycleAdapter<MsgInfo, MsgItemBinding> getAdapter() {
        if (adapter == null) {
            data = new ArrayList<>();
            adapter = new MsgListAdapter(mContext, R.layout.activity_msglist_item, data);
        }
        return adapter;
    }

    public void getDtData() {
        // With no network the request is skipped and only the no-network view stays visible, while
        // the list keeps whatever it held before.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            bind.noNetworkLayout.llEmpty.setVisibility(View.VISIBLE);
            bind.emptyLayout.rootLayout.setVisibility(View.GONE);
            bind.recyclerView.setVisibility(View.GONE);
        } else {
            bind.noNetworkLayout.llEmpty.setVisibility(View.GONE);
            MsgPageRequest request = new MsgPageRequest();
            request.setCurrent(current);
            request.setSize(size);
            // The phone number saved under "phone", which UserPresenter.getUserInfo writes,
            // selects whose messages are fetched.
            request.setMobile(SpManager.getLString("phone"));
            HttpRequestBean bean = new HttpRequestBean();
            bean.setRequestMethod("GET");
            bean.setPath("/v1/publicuser/message/users/me/page");
            bean.setBsrqBean(request);
            subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, true) {
                @Override
                public void onSuccess(HttpResponse response) {
                    // Clearing before parsing means a reply without messages leaves an empty list,
                    // which setEmptyLayout then shows as the placeholder.
                    data.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult() + "");
                        // optString yields an empty string when "pushMsgList" is absent, and Gson
                        // returns null for empty input, hence the null check below.
                        String pushMsgList = jsonObject.optString("pushMsgList");
                        List<MsgInfo> pushMsg = gson.fromJson(pushMsgList, type);
                        if (pushMsg != null && pushMsg.size() > 0) {
                            data.addAll(pushMsg);
                        }
                        setEmptyLayout();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int code, String error) {
                    setEmptyLayout();
                }
            });
        }
    }

    public void setEmptyLayout() {
        // Example: zero messages hide the recycler and show the empty layout, while three messages
        // do the reverse; the emptyNoInfo text is set in both cases.
        bind.recyclerView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        bind.emptyLayout.rootLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        bind.emptyLayout.emptyInfo.setText(R.string.emptyNoInfo);
    }
}
