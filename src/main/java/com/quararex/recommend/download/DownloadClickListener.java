/*
 * Handles a tap on a download or update button. It asks AppSyncer to queue the item, then answers
 * the returned status code with a confirmation dialog or a toast, and records a statistics event.
 * In the non-WiFi case it hands itself to DownloadConfirmListener, which reads the item and
 * callback back from it when the user confirms.
 */
package com.quararex.recommend.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quararex.recommend.stats.StatsLogger;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.AppSyncer;
import com.quararex.recommend.ui.dialog.AlertDialogHelper;

final class DownloadClickListener implements View.OnClickListener {
    /**
     * These fields are package-visible and final because DownloadConfirmListener reads item and
     * callback from this object after the dialog is answered.
     */
    final AppItem item;

    final ResultCallback callback;

    final Activity activity;

    /**
     * True when the button sits in a list; it chooses which statistics event name is logged.
     */
    final boolean fromList;

    final Context context;

    DownloadClickListener(AppItem appItem, ResultCallback listener, Activity activity,
            Context context, boolean fromList) {
        this.item = appItem;
        this.callback = listener;
        this.activity = activity;
        this.context = context;
        this.fromList = fromList;
    }

    @Override
    public void onClick(View view) {
        // A code of -3 means the item was not queued because the network is not WiFi; codes other
        // than the four matched below show nothing.
        int statusCode = AppSyncer.getInstance().enqueue(item, callback);
        if (statusCode == -3) {
            // 如果不是wifi网络
            DownloadConfirmListener downloadConfirmListener = new DownloadConfirmListener(this);
            new AlertDialogHelper(activity).showSimpleDialog("提示",
                    "当前网络不是WiFi，确定要下载吗",
                    downloadConfirmListener);
        } else if (statusCode == -2) {
            AlertDialogHelper.showToast(context, item.label + "已经在下载队列中等待");
        } else if (statusCode == 1) {
            AlertDialogHelper.showToast(context, item.label + "在WiFi联网后将自动下载");
        } else if (statusCode == 0) {
            AlertDialogHelper.showToast(context, item.label + "已经加入队列等待下载");
        }
        // The event is logged on every click, whatever code enqueue returned, including when a
        // dialog is shown and later dismissed.
        if (fromList) {
            StatsLogger.onEvent("download_from_list");
            StatsLogger.onEventEnd("download_from_list");
        } else {
            StatsLogger.onEvent("download_from_detail");
            StatsLogger.onEventEnd("download_from_detail");
        }
    }
}
