/*
 * Credits screen. The presenter sets up its view and feeds a list that cannot be refreshed by
 * pulling. The activity turns the title bar's right button into a link that opens the credit rules
 * page in CommonWebView. That button and the no-network view's refresh button both route through
 * onClick, which either requests the data again or launches the web page.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MyCreditsPresenter;

import library.app.AppConfig;
import library.app.ServerUrls;
import library.tools.manager.SpManager;
import library.view.BaseActivity;

public class MyCreditsActivity extends BaseActivity<MyCreditsPresenter> implements View.OnClickListener {
    @Override
    public void onDataUpdate(Object data, int code) {

    }

    @Override
    protected Class<MyCreditsPresenter> getViewModelClass() {
        return MyCreditsPresenter.class;
    }

    @Override
    protected void initData() {

        viewModel.setView();
        viewModel.setLeftBtnShow(true);
        viewModel.setRightBtnShow(true);
        viewModel.bind.titleBar.baseRight.setText(getResources().getString(R.string.creditsRule));
        viewModel.bind.titleBar.baseRight.setTextColor(context.getResources().getColor(R.color.c333333));
        viewModel.bind.titleBar.baseRight.setOnClickListener(this);

        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        // The presenter receives the list's loading callbacks even though pull-to-refresh and
        // load-more are both disabled above.
        viewModel.bind.recyclerView.setLoadingListener(viewModel);
        viewModel.bind.recyclerView.setNestedScrollingEnabled(false);
        viewModel.bind.recyclerView.setFocusableInTouchMode(false);
        viewModel.bind.recyclerView.requestFocus();


        // The refresh button on the no-network view shares this activity's onClick with the title
        // bar.
        viewModel.bind.noNetView.noNetWorkRefresh.setOnClickListener(this);

        viewModel.bind.recyclerView.setAdapter(viewModel.getAapter());
        viewModel.getDate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credits;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title layout behaves like the system back key.
            case R.id.baseLeftLayout:
                onBackPressed();
                break;
            // Retry repeats the same getDate request that initData makes.
            case R.id.noNetWorkRefresh:
                viewModel.getDate();
                break;
            case R.id.base_right:

                Intent intent = new Intent(context, CommonWebView.class);
                // The query carries the app tag, the stored login token and a fixed num of 4, for
                // example creditNoteUrl?agencyCode=<appTag>&token=<token>&num=4.
                intent.putExtra("webViewUrl", ServerUrls.creditNoteUrl + "?agencyCode=" + AppConfig.appTag + "&token=" + SpManager.getLString("token") + "&num=4");

                intent.putExtra("webViewTitle", getResources().getString(R.string.creditsRule));
                navigateTo(intent, false);

                break;
        }
    }

}
