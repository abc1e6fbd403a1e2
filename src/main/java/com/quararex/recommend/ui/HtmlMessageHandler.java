/*
 * Handler for the HTML list activity that acts on message codes. Code 0 opens a page from the JSON
 * string in msg.obj, and codes 1 and 2 show download toasts for a network failure and a started
 * download. Code 3 is posted both by the web view error callback and by the timeout runnable, and
 * it reads pageLoaded to choose between showing the web view and showing the failure screen.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

import com.quararex.recommend.ui.dialog.AlertDialogHelper;
import com.quararex.recommend.image.HtmlPageLauncher;
import com.quararex.recommend.stats.StatsLogger;

class HtmlMessageHandler extends Handler {
    final HtmlBaseActivity activity;

    HtmlMessageHandler(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String json = (String)msg.obj;
                HtmlPageLauncher.launch(activity, json);
                break;
            case 1:
                AlertDialogHelper.showToast(activity.getApplicationContext(), "网络连接异常，下载失败");
                break;
            case 2:
                AlertDialogHelper.showToast(activity.getApplicationContext(), "开始下载");
                break;
            case 3:
                if (activity.pageLoaded) {
                    StatsLogger.logEvent("open_listSuccess");
                    activity.showWebView();
                } else {
                    StatsLogger.logEvent("open_listFailed");
                    activity.showFailed("加载失败");
                }
                break;
        }
        super.handleMessage(msg);
    }
}
