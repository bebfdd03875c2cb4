/*
 * Shows a web page whose URL, titles, news id and share and collect flags arrive as intent extras
 * and are stored on the presenter. If the device is offline at start, the no-network panel
 * replaces the page. Otherwise, or when the panel's refresh button is tapped, loadPage loads the
 * URL. Back, from the key or the title bar's left button, walks the WebView history and closes the
 * screen only when none is left.
 */
package com.jalrodex.medicine.view.activity;

import android.view.KeyEvent;
import android.view.View;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.NewsDetailPresenter;

import library.tools.commontools.LogUtils;
import library.tools.commontools.NetworkUtils;
import library.view.BaseActivity;

/**
 * 网页展示
 */
public class CommonWebView extends BaseActivity<NewsDetailPresenter> {
    @Override
    protected Class<NewsDetailPresenter> getViewModelClass() {
        return NewsDetailPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.bind.webView.setBackgroundColor(0); // 设置背景色
        viewModel.bind.webView.setLayerType(1, null);
        viewModel.bind.webView.setProgressBarVisble(false);
        // Copied before setRightBtnShow and loadPage read them; absent string extras become null
        // and absent booleans false.
        viewModel.newsId = getIntent().getStringExtra("newsId");
        viewModel.webZxViewTitle = getIntent().getStringExtra("webZxViewTitle");
        viewModel.url = getIntent().getStringExtra("webViewUrl");
        LogUtils.d("---------CommonWebViewUrl------->" + viewModel.url);
        viewModel.canShare = getIntent().getBooleanExtra("canShare", false);
        viewModel.isCollect = getIntent().getBooleanExtra("isCollect", false);
        viewModel.setRightBtnShow(viewModel.canShare);
        // The share icon appears only when canShare is true; a resource id of 0 means no drawable.
        viewModel.bind.titleBar.baseRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, viewModel.canShare ? R.mipmap.icon_share_black : 0, 0);
        // The activity itself handles these clicks in onClick below.
        viewModel.bind.titleBar.baseRight.setOnClickListener(this);
        viewModel.bind.titleBar.baseLeftLayout.setOnClickListener(this);

        viewModel.setBaseTilte(getIntent().getStringExtra("webViewTitle"));

        viewModel.bind.noNetwork.noNetWorkRefresh.setOnClickListener(this);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            viewModel.bind.noNetwork.llEmpty.setVisibility(View.VISIBLE);
            viewModel.bind.webView.setVisibility(View.GONE);
        } else {
            viewModel.bind.noNetwork.llEmpty.setVisibility(View.GONE);
            viewModel.bind.webView.setVisibility(View.VISIBLE);
            loadPage();
        }
    }

    /**
     * 加载web
     */
    public void loadPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Network state is checked again here, so a refresh tap swaps panel and page to
                // match the current connection.
                viewModel.bind.noNetwork.llEmpty.setVisibility(NetworkUtils.isNetworkAvailable(context) ? View.GONE : View.VISIBLE);
                viewModel.bind.webView.setVisibility(!NetworkUtils.isNetworkAvailable(context) ? View.GONE : View.VISIBLE);
                viewModel.bind.webView.loadUrl(viewModel.url);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Steps back through the WebView's own history first, so a user who followed links
            // returns page by page.
            if (viewModel.bind.webView.canGoBack()) {
                viewModel.bind.webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                if (viewModel.bind.webView != null) {
                    viewModel.bind.webView.clearCache(true);
                    viewModel.bind.webView.clearHistory();
                }
                finish();
            }
            // True is returned for the back key in both branches, so the system's default back
            // handling does not also run.
            return true;
        }
        return false;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseLeftLayout:
                // A null event is acceptable because onKeyDown reads only keyCode.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
            case R.id.base_right:
                viewModel.doShare();
                break;
            case R.id.noNetWorkRefresh:
                loadPage();
                break;
        }
        super.onClick(v);
    }
}
