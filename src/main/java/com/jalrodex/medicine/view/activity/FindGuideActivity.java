/*
 * Exam guide screen that combines a horizontal grid, a list and a WebView, all driven by
 * ExamGuidePresenter. initData wires both adapters and their click listeners to the presenter and
 * configures the WebView for wide pages, JavaScript and storage. Only after that does it ask the
 * presenter to load data for the examGuideId passed in the intent. The title also comes from the
 * intent. The presenter itself receives grid clicks, while list clicks go to its
 * onItemClickListener field.
 */
package com.jalrodex.medicine.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.webkit.WebSettings;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.ExamGuidePresenter;

import library.view.BaseActivity;

public class FindGuideActivity extends BaseActivity<ExamGuidePresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_guide;
    }

    @Override
    protected Class getViewModelClass() {
        return ExamGuidePresenter.class;
    }

    @Override
    public void onDataUpdate(Object o, int id) {

    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the launching intent carries no title extra.
        viewModel.setBaseTilte(getIntent().getStringExtra("title"));
        viewModel.bind.setHorAdapter(viewModel.getHorAdapter());
        viewModel.bind.horizontalGrid.setOnItemClickListener(viewModel);
        viewModel.bind.listView.setAdapter(viewModel.getListAdapter());
        viewModel.bind.listView.setOnItemClickListener(viewModel.onItemClickListener);

        viewModel.bind.webView.getSettings().setBuiltInZoomControls(false);
        viewModel.bind.webView.getSettings().setSupportZoom(true);
        // Together with overview mode, the wide viewport lays the page out at its own width and
        // then zooms out to fit the screen.
        viewModel.bind.webView.getSettings().setUseWideViewPort(true);
        viewModel.bind.webView.getSettings().setLoadWithOverviewMode(true);
        // The HTTP cache is off, so the page is fetched fresh each time.
        viewModel.bind.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        viewModel.bind.webView.getSettings().setDomStorageEnabled(true);

        viewModel.bind.webView.getSettings().setDisplayZoomControls(true);
        viewModel.bind.webView.getSettings().setUseWideViewPort(true);
        viewModel.bind.webView.getSettings().setAllowFileAccess(true);
        viewModel.bind.webView.getSettings().setSupportMultipleWindows(true);
        viewModel.bind.webView.getSettings().setJavaScriptEnabled(true);
        viewModel.bind.webView.getSettings().setDatabaseEnabled(true);

        viewModel.bind.webView.setInitialScale(5);//初始缩放比例5%
        viewModel.bind.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= 21) {
            viewModel.bind.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许MixContent访问
        }
        viewModel.bind.webView.getSettings().setBlockNetworkImage(false);
        viewModel.bind.webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        viewModel.bind.webView.getBackground().setAlpha(255); // 设置填充透明度 范围：0-255
        viewModel.bind.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //动态调整布局
        // Runs last, so the adapters and WebView settings are already in place when loading
        // starts.
        viewModel.getHorData(getIntent().getStringExtra("examGuideId"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
