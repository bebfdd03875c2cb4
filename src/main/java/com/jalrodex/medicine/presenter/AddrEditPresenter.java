/*
 * Handles adding a new delivery address or editing an existing one, chosen by isAddAddr. For
 * editing, getAddrInfo loads the stored address into addrModel and the binding. selectAddr opens a
 * region picker, which reports back through setSelect and then setSave. The title bar's save
 * button calls createAddr, which checks the form, builds an AddrRequest and sends it as a POST or
 * PUT. On success it hands that request to the view.
 */
package com.jalrodex.medicine.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.binding.AddrEditBinding;
import com.jalrodex.medicine.model.Addr;
import com.jalrodex.medicine.model.UserInfo;
import com.jalrodex.medicine.request.AddrRequest;

import library.base.BaseViewModel;
import library.http.HttpRequestBean;
import library.http.HttpResponse;
import library.tools.ToastUtil;
import library.tools.commontools.CheckUtil;
import library.tools.commontools.KeyboardUtils;
import library.tools.manager.SpManager;
import library.tools.retrofithttp.RxRetrofitClient;
import library.tools.viewwidget.PopAddrSelect;
import library.view.nav.LoadingDialog;

public class AddrEditPresenter extends BaseViewModel<AddrEditBinding> implements PopAddrSelect.IcallBack {
    /**
     * True selects the "add" title, a POST to the collection path and no loaded model. False
     * selects the "edit" title and a PUT to the address's own path.
     */
    public boolean isAddAddr;
    /**
     * Id of the address being edited, used in the GET path of getAddrInfo and the PUT path of
     * createAddr.
     */
    public String addrId;
    /**
     * Last province, city and district reported by the picker through setSelect, joined into the
     * region text by setSave.
     */
    public String provice;
    public String city;
    public String district;
    /**
     * Address loaded by getAddrInfo. createAddr reads its region fields while the picker has never
     * been opened.
     */
    private Addr addrModel;
    private PopAddrSelect popAddrSelect;

    /**
     * Sets the title from isAddAddr and turns the right title-bar button into a white "save"
     * button that runs createAddr.
     */
    public void setInfo() {
        setBaseTilte(isAddAddr ? R.string.user_addr_addtitle : R.string.user_addr_edittitle);
        setRightBtnShow(true);
        bind.titleBar.baseRight.setText(R.string.username_save);
        bind.titleBar.baseRight.setTextColor(Color.parseColor("#ffffff"));
        bind.titleBar.baseRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAddr();
            }
        });
    }

    /**
     * Fields are checked in order: name, phone present, phone format, region, detail. The first
     * failure shows its toast and returns before any request is built. The region text only gates
     * the check; the sent region values come from the picker or addrModel.
     */
    public void createAddr() {
        String name = bind.nameEdit.getText() + "";
        String phone = bind.phoneEdit.getText() + "";
        String addr = bind.regionText.getText() + "";
        String addrs = bind.detailEdit.getText() + "";
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(R.string.user_addr_name_empty);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(R.string.user_addr_phone_empty);
            return;
        }
        if (!CheckUtil.isPbone(phone)) {
            ToastUtil.showShort(R.string.login_hint_phone_erro);
            return;
        }

        if (TextUtils.isEmpty(addr)) {
            ToastUtil.showShort(R.string.user_addr_addr_empty);
            return;
        }
        if (TextUtils.isEmpty(addrs)) {
            ToastUtil.showShort(R.string.user_addr_addrs_empty);
            return;
        }

        AddrRequest addrRequest = new AddrRequest();
        addrRequest.setRecieverName(name);
        addrRequest.setRecieverPhone(phone);
        // without a new selection the region comes from the loaded address
        addrRequest.setProvince(popAddrSelect == null ? addrModel.getProvince() : popAddrSelect.getmCurrentProviceName());
        addrRequest.setRegion(popAddrSelect == null ? addrModel.getRegion() : popAddrSelect.getmCurrentDistrictName());
        addrRequest.setCity(popAddrSelect == null ? addrModel.getCity() : popAddrSelect.getmCurrentCityName());
        addrRequest.setAddrDetail(addrs);
        // The stored userId fills both the owner and the receiver user fields.
        addrRequest.setUserId(SpManager.getLString("userId"));
        addrRequest.setRecUserId(SpManager.getLString("userId"));
        HttpRequestBean bean = new HttpRequestBean();
        // With addrId "42", an edit sends PUT to /v1/publicuser/useraddress/42. An add sends POST
        // to /v1/publicuser/useraddress with no id.
        bean.setRequestMethod(isAddAddr ? "POST" : "PUT");
        bean.setPath(isAddAddr ? "/v1/publicuser/useraddress" : "/v1/publicuser/useraddress/" + addrId);
        bean.setBsrqBean(addrRequest);

        subscription = RxRetrofitClient.getClient().execute(bean, UserInfo.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                ToastUtil.showShort(R.string.user_addr_addsuccess);
                // The view receives the request that was sent, with code 0, not the parsed
                // response.
                updataView.onDataUpdate(addrRequest, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }

    public void selectAddr(View view) {
        KeyboardUtils.hideKeywordMethod((Activity) mContext);
        // The picker is built on first use and then reused, so it keeps its last selection between
        // openings.
        if (null == popAddrSelect) {
            popAddrSelect = new PopAddrSelect(mContext, AddrEditPresenter.this, R.layout.pop_selectaddr, this);
            popAddrSelect.setIsShowDistrict(0);
        }
        popAddrSelect.showAtLocation(bind.getRoot(), Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    public void setSelect(String currentProvice, String currentCity, String currentDistrict) {
        provice = currentProvice;
        city = currentCity;
        district = currentDistrict;
    }

    @Override
    public void setSave(View v) {
        // The three names are joined with no separator, so "A", "B" and "C" display as "ABC".
        bind.regionText.setText(provice + city + district);
        popAddrSelect.dismiss();
    }

    public void getAddrInfo() {

        AddrRequest request = new AddrRequest();
        request.setSequenceNbr(addrId);
        HttpRequestBean bean = new HttpRequestBean();
        bean.setRequestMethod("GET");
        bean.setPath("/v1/publicuser/useraddress/" + addrId);
        bean.setBsrqBean(request);
        subscription = RxRetrofitClient.getClient().execute(bean, Addr.class, new LoadingDialog(mContext, false) {
            @Override
            public void onSuccess(HttpResponse response) {
                // Kept so that createAddr can fall back to its province, city and region.
                addrModel = (Addr) response.getResult();
                bind.setAddr(addrModel);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }
}
