/*
 * Shows the message list. The MessageListPresenter supplies the adapter and loads data through
 * getDtData, once on start and again whenever the no-network layout's refresh view is tapped.
 */
package com.jalrodex.medicine.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.MessageListPresenter;

import library.view.BaseActivity;

public class MsgListActivity extends BaseActivity<MessageListPresenter>{
    @Override
    protected Class getViewModelClass() {
        return MessageListPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setBaseTilte(getString(R.string.msgTile));
        viewModel.bind.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh and load-more are both off, so the no-network refresh view is the only
        // way to reload the list.
        viewModel.bind.recyclerView.setPullRefreshEnabled(false);
        viewModel.bind.recyclerView.setLoadingMoreEnabled(false);
        viewModel.bind.noNetworkLayout.noNetWorkRefresh.setOnClickListener(this);
        // The presenter's adapter is attached before the first getDtData call.
        viewModel.bind.recyclerView.setAdapter(viewModel.getAdapter());
        viewModel.getDtData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msglist;
    }

    @Override
    public void onDataUpdate(Object data, int deqtag) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.noNetWorkRefresh:
                viewModel.getDtData();
                break;
        }
    }
}
