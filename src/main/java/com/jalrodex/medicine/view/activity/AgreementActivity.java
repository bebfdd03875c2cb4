/*
 * Shows the registration agreement, a local HTML page from the app's assets, in a WebView, and
 * sets the screen title through the presenter's setBaseTilte.
 */
package com.jalrodex.medicine.view.activity;

import android.graphics.Color;
import android.webkit.WebView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.PlaceholderPresenter;

import library.view.BaseActivity;

/**
 * Describe:注册协议
 */

public class AgreementActivity extends BaseActivity<PlaceholderPresenter> {
    @Override
    protected Class<PlaceholderPresenter> getViewModelClass() {
        return PlaceholderPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setBaseTilte(R.string.agreement_title);
        WebView webTextView = (WebView) findViewById(R.id.content);
        webTextView.setBackgroundColor(Color.TRANSPARENT);
        webTextView.loadUrl("file:///android_asset/html/agreement.html");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void onDataUpdate(Object jsonStr, int code) {

    }
}
