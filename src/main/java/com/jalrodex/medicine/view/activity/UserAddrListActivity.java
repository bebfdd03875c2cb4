package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.Addr;
import com.jalrodex.medicine.presenter.AddrListPresenter;

import library.view.BaseActivity;

/**
 * The user's addresses. Opened from the profile it manages them (add, edit, default, delete);
 * opened from the order (extra from="SureOrderVModel") a tapped address is the result.
 */
public class UserAddrListActivity extends BaseActivity<AddrListPresenter> {

    @Override
    protected Class<AddrListPresenter> getViewModelClass() {
        return AddrListPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.from = getIntent().getStringExtra("from");
        viewModel.isShowEdit = !TextUtils.equals("SureOrderVModel", viewModel.from);
        viewModel.setInfo();
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so an address added or edited meanwhile shows.
        viewModel.getAddr();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_useraddr_list;
    }

    /**
     * The address picked for the order goes back as the result (request 164).
     */
    @Override
    public void onDataUpdate(Object obj, int requestCode) {
        if (obj instanceof Addr) {
            Addr addr = (Addr) obj;
            Intent data = new Intent();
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
