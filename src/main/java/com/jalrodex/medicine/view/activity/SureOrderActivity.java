/*
 * Confirms an order for a product. initData lets the presenter set up its view and copies the
 * product code, name, source database, group goods type and SureOrderType from the Intent. It then
 * picks one of two list layouts before getOrderDetail loads the order. Picked addresses come back
 * through onActivityResult, and event code 10007 makes the presenter check the payment.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.SureOrderViewModel;

import library.base.EventMessage;
import library.view.BaseActivity;

public class SureOrderActivity extends BaseActivity<SureOrderViewModel> {
    @Override
    protected Class getViewModelClass() {
        return SureOrderViewModel.class;
    }

    @Override
    protected void initData() {
        viewModel.setView();
        viewModel.productCode = getIntent().getStringExtra("productCode");
        viewModel.productName = getIntent().getStringExtra("productName");
        viewModel.sourceDataBase = getIntent().getStringExtra("sourceDataBase");
        viewModel.groupGoodsType = getIntent().getStringExtra("groupGoodsType");
        viewModel.sureOrderType = getIntent().getIntExtra("SureOrderType", 0);
        // Type 0, which is also the default when the extra is missing, gets a header, a footer and
        // the class adapter. Any other value uses the teach adapter with no header or footer.
        if (viewModel.sureOrderType == 0) {
            viewModel.headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.header_sure_orde, null, false);
            viewModel.footerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.footer_sure_orde, null, false);
            // The header binding receives the presenter as binding variable 17.
            viewModel.headerBinding.setVariable(17, viewModel);
            // The header and footer are added before setAdapter, because on older Android versions
            // ListView rejects addHeaderView once an adapter is set.
            viewModel.bind.listView.addHeaderView(viewModel.headerBinding.getRoot());
            viewModel.bind.listView.addFooterView(viewModel.footerBinding.getRoot());
            viewModel.initPayType();
            //商品详情
            viewModel.bind.listView.setAdapter(viewModel.getClassAdapter());
        } else {
            viewModel.bind.listView.setAdapter(viewModel.getTeachAdapter());
        }

        viewModel.getOrderDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sure_order;
    }

    @Override
    public void onDataUpdate(Object data, int requestCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored. Request codes 163 and 164 are handled the
        // same way.
        if (resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case 163:
                    onAddressPicked(data);
                    break;
                case 164:
                    onAddressPicked(data);
                    break;
            }
        }
    }


    public void onAddressPicked(Intent intent){
        String province = intent.getStringExtra("province");
        String city = intent.getStringExtra("city");
        String region = intent.getStringExtra("region");
        String addrDetail = intent.getStringExtra("addrDetail");
        String recieverName = intent.getStringExtra("recieverName");
        String recieverPhone = intent.getStringExtra("recieverPhone");
        // The four address parts are joined with single spaces, so province A, city B, region C
        // and detail D give "A B C D". A missing extra appears as the text null.
        viewModel.nowAddress = province+" "+city+" "+region+" "+addrDetail;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (event.code == 10007){
            // This check covers a message that arrives while the presenter is not set.
            if (viewModel!=null){
                viewModel.checkPay();
            }
        }
    }
}
