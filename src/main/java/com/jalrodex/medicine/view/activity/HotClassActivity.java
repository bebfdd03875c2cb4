package com.jalrodex.medicine.view.activity;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ProductDetailPresenter2;

import library.view.BaseActivity;

/**
 * The course detail: the player on top, the video sections and the description pages under it, and
 * the buy button. Watching earns video credits while the login is still valid.
 */
public class HotClassActivity extends BaseActivity<ProductDetailPresenter2> {

    @Override
    protected Class<ProductDetailPresenter2> getViewModelClass() {
        return ProductDetailPresenter2.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistant_detail;
    }

    @Override
    protected void initData() {
        viewModel.teacherName = getIntent().getStringExtra("teacherName");
        viewModel.productName = getIntent().getStringExtra("productName");
        viewModel.productCode = getIntent().getStringExtra("productCode");
        viewModel.sourceDataBase = getIntent().getStringExtra("sourceDataBase");
        viewModel.payStatus = getIntent().getIntExtra("payStatus", 1);
        viewModel.groupGoodsType = getIntent().getStringExtra("groupGoodsType");
        viewModel.originalPrice = getIntent().getStringExtra("originalPrice");
        viewModel.from = getIntent().getStringExtra("from");
        viewModel.productExam = getIntent().getStringExtra("productExam");
        viewModel.orderNo = getIntent().getStringExtra("orderNo");
        viewModel.setBaseTilte(viewModel.productName);
        viewModel.bind.viewPager.setAdapter(viewModel.getAdapter(getSupportFragmentManager()));
        viewModel.checkToken();
    }

    /** Plays a section in the player on top. */
    public void playVideo(String url, String title) {
        viewModel.bind.videoPlayer.setUp(url, 0, title);
        viewModel.bind.videoPlayer.startVideo();
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) viewModel.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
