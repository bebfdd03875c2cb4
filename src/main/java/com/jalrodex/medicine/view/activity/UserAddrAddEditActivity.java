/*
 * Adds a new address or edits an existing one through an AddrEditPresenter, and hands the saved
 * address back to the caller as the activity result. Adding or editing is decided once from the
 * addrId extra, and only an edit fetches the stored address.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.AddrEditPresenter;
import com.jalrodex.medicine.request.AddrRequest;

import library.view.BaseActivity;

/**
 * Adds an address (no or empty extra addrId) or edits the address addrId. The saved address is
 * the result (request 163 of the order).
 */
public class UserAddrAddEditActivity extends BaseActivity<AddrEditPresenter> {

    @Override
    protected Class<AddrEditPresenter> getViewModelClass() {
        return AddrEditPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.addrId = getIntent().getStringExtra("addrId");
        // A null or empty addrId both count as adding, so an empty string opens a blank form
        // instead of fetching an address.
        viewModel.isAddAddr = TextUtils.isEmpty(viewModel.addrId);
        viewModel.setInfo();
        if (!viewModel.isAddAddr) {
            // Runs after setInfo, so the fetched address fills a screen that is already set up.
            viewModel.getAddrInfo();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_useraddr_addedit;
    }

    @Override
    public void onDataUpdate(Object obj, int requestCode) {
        // Only an AddrRequest ends the page. Any other object is ignored and the screen stays
        // open.
        if (obj instanceof AddrRequest) {
            AddrRequest addr = (AddrRequest) obj;
            Intent data = new Intent();
            // These keys, including the spelling recieverName, are the same ones the address list
            // screen returns, so the caller reads both results the same way.
            data.putExtra("province", addr.getProvince());
            data.putExtra("city", addr.getCity());
            data.putExtra("region", addr.getRegion());
            data.putExtra("addrDetail", addr.getAddrDetail());
            data.putExtra("recieverName", addr.getRecieverName());
            data.putExtra("recieverPhone", addr.getRecieverPhone());
            setResult(RESULT_OK, data);
            finishPage();
        }
    }
}
