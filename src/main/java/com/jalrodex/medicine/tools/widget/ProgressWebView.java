/*
 * Adds a horizontal ProgressBar as a child view and updates it from
 * WebChromeClient.onProgressChanged. The flag progressBarVisible is shared by the progress
 * callback and the setter: the callback shows the bar only while the flag is set and loading is
 * below 100. JavaScript is enabled, and a plain WebViewClient is installed.
 */
package com.jalrodex.medicine.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top edge, shown while a page loads unless turned
 * off with setProgressBarVisble(false). Pages and their links open inside it.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;
    private boolean progressBarVisible = true;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar fills the width and is 6 pixels high.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        // Hidden until the first progress report arrives.
        progressBar.setVisibility(GONE);
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        // Installing a WebViewClient keeps followed links in this view instead of passing them to
        // another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden again, and progress is still recorded while the bar is
                // switched off.
                progressBar.setVisibility(progressBarVisible && newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setProgressBarVisble(boolean visible) {
        progressBarVisible = visible;
        // Switching the bar back on shows nothing until the next progress callback.
        if (!visible) {
            progressBar.setVisibility(GONE);
        }
    }
}
