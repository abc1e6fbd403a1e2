/*
 * WebChromeClient that replaces the page's JavaScript alert and confirm popups with native dialogs
 * and grows the app cache quota when it is reached. Each dialog hands its JsResult to a small
 * listener that confirms or cancels it when a button is pressed.
 */
package com.quararex.recommend.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class HtmlChromeClient extends WebChromeClient {
    final HtmlBaseActivity activity;

    protected HtmlChromeClient(HtmlBaseActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确认", new JsAlertConfirmListener(this, result));
        // The dialog cannot be dismissed with the back key, so the page's JsResult is always
        // completed by a button.
        builder.setCancelable(false);
        builder.create();
        builder.show();

        // Returning true tells WebView the popup is handled here, so it shows no default dialog.
        return true;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new JsConfirmOkListener(this, result));
        builder.setNeutralButton("取消", new JsConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();

        return true;
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // The quota is set to twice what the storage needs; for example, a 5 MB requirement gets a
        // 10 MB quota.
        quotaUpdater.updateQuota(requiredStorage*2);
    }
}
