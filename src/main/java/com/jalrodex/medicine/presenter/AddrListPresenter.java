/*
 * Shows the user's saved addresses in a RecyclerView and reacts to taps on an item's edit, delete,
 * default and select controls. getAdapter creates the backing list and adapter, and it must run
 * before getAddr, which replaces the list's contents with the server's data. Delete and
 * set-default requests both go through updateAddrStatus, which reloads the list after a successful
 * request. Opening the editor for an add or an edit goes through UserAddrAddEditActivity.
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
import com.jalrodex.medicine.adapter.UserAddrSelectAapter;
import com.jalrodex.medicine.binding.AddrListBinding;
import com.jalrodex.medicine.model.Addr;
import com.jalrodex.medicine.request.AddrListRequest;
import com.jalrodex.medicine.request.RecordStatusInfo;
import com.jalrodex.medicine.view.activity.UserAddrAddEditActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.adapter.baseadapter.recyclerbasic.CommnBindRecycleAdapter;
import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.agency.AgencyInfo;
import library.tools.ToastUtil;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.DialogUtils;
import library.view.nav.LoadingDialog;

public class AddrListPresenter extends BaseViewModel<AddrListBinding> implements CommnBindRecycleAdapter.OnItemClickListener {
    /**
     * Name of the calling screen. A "result" tap only hands an address back when this equals
     * "SureOrderVModel".
     */
    public String from;
    /**
     * Controls whether the add button shows and is passed on to the adapter.
     */
    public boolean isShowEdit;
    public boolean isAddAddr;
    public String realAddress;
    private UserAddrSelectAapter adapter;
    /**
     * Gson and the List<Addr> type used to parse the list response, which arrives untyped.
     */
    private Gson gson = new GsonBuilder().create();
    private Type type = new TypeToken<List<Addr>>() {
    }.getType();
    private List<Addr> list;

    public void setInfo() {
        setBaseTilte(R.string.user_addr_title);
        setRightBtnShow(isShowEdit);
        bind.titleBar.baseRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_add_to, 0);
        bind.titleBar.baseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty addrId is what the add button passes; the edit path passes an address's
                // sequence number instead.
                openAddrEditor("");
            }
        });
    }

    private void openAddrEditor(String addr) {

        Intent intent = new Intent(mContext, UserAddrAddEditActivity.class);
        intent.putExtra("addrId", addr);
        updataView.navigateTo(intent, false);

    }

    /**
     * Fetches the current user's addresses. It uses list and adapter, so getAdapter must have been
     * called first.
     */
    public void getAddr() {

        AddrListRequest request = new AddrListRequest();
        request.setUserId(SpManager.getLString("userId"));
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/publicuser/useraddress/list");
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The raw result is turned into a string and parsed. A null parse leaves the list
                // empty instead of failing.
                List<Addr> data = gson.fromJson(response.getResult() + "", type);
                list.clear();
                if (null != data) {
                    list.addAll(data);
                }
                adapter.notifyDataSetChanged();
                // The empty-state layout shows only when no addresses remain after the reload.
                bind.emptyLayout.rootLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        if (null == adapter) {
            // The list is created once here and shared with the adapter; later reloads change it
            // in place so the adapter sees the changes.
            list = new ArrayList<>();
            adapter = new UserAddrSelectAapter(mContext, R.layout.activity_useraddr_item, list, isShowEdit, realAddress);
            adapter.setOnClickListener(this);
        }
        return adapter;
    }

    @Override
    public void onClick(View view, final int position, String tag) {
        if (TextUtils.equals("edit", tag)) {
            Intent intent = new Intent(mContext, UserAddrAddEditActivity.class);
            intent.putExtra("addrId", list.get(position - 1).getSequenceNbr());
            updataView.navigateTo(intent, false);
        } else if (TextUtils.equals("del", tag)) {
            // Deletion waits for confirmation in a dialog. Setting the default address does not.
            DialogUtils.showSureDialog(mContext, R.string.user_addr_delmsg, new DialogUtils.IdialogCallBack() {
                @Override
                public void doSure() {
                    updateAddrStatus(list.get(position - 1).getSequenceNbr(), true);
                }

                @Override
                public void doCanle() {
                }
            });

        } else if (TextUtils.equals("default", tag)) {
            updateAddrStatus(list.get(position - 1).getSequenceNbr(), false);
        } else if (TextUtils.equals("result", tag) && TextUtils.equals(from, "SureOrderVModel")) {
            updataView.onDataUpdate(list.get(position - 1), 0);
        }

    }

    // deletes the address (marks it inactive) or makes it the default one
    private void updateAddrStatus(String addrId, boolean isDel) {

        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("PUT");
        if (isDel) {
            RecordStatusInfo status = new RecordStatusInfo();
            status.setRecStatus("INACTIVE");
            bean.setBsrqBean(status);
            bean.setPath("/v1/publicuser/useraddress/" + addrId);
        } else {
            // Set-default sends an empty AgencyInfo body. The address id and user id travel in the
            // path instead.
            bean.setBsrqBean(new AgencyInfo());
            bean.setPath("/v1/publicuser/useraddress/default/" + addrId + "/" + SpManager.getLString("userId"));
        }

        subscription = RxRetrofitClient.getClient().execute(bean, null, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // A full reload follows a successful change, so the list and the empty-state view
                // reflect the server's state.
                getAddr();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }
}
