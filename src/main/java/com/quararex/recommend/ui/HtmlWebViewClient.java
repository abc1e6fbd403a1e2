/*
 * WebViewClient for the HTML list activity that reports load errors and keeps link navigation
 * inside the same web view.
 */
package com.quararex.recommend.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quararex.recommend.stats.StatsLogger;

public class HtmlWebViewClient extends WebViewClient {
    final HtmlBaseActivity activity;

    protected HtmlWebViewClient(HtmlBaseActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The flag is cleared before message 3 is posted so the handler takes its failure branch,
        // and the timeout runnable is removed so it cannot post message 3 again.
        activity.pageLoaded = false;
        activity.handler.sendEmptyMessage(3);
        activity.handler.removeCallbacks(activity.timeoutTask);

        StatsLogger.logEvent("open_listFailed");
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
