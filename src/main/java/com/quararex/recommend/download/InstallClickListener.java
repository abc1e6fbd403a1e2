/*
 * Handles a tap on the button of an already-downloaded app. It looks up the recorded download task
 * by app id and, when one exists, installs the task's file through RecommendHelper and reports a
 * direct install.
 */
package com.quararex.recommend.download;

import android.app.Activity;
import android.view.View;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.ResultCallback;

final class InstallClickListener implements View.OnClickListener {
    final AppItem item;

    final Activity activity;

    final ResultCallback callback;

    InstallClickListener(AppItem item, Activity activity, ResultCallback callback) {
        this.item = item;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A null task means no download is recorded for this app id, so the click does nothing and
        // nothing is reported.
        DownloadTask task = RecommendContext.getInstance().getDownloadTask(item.appId);
        if (task != null) {
            RecommendHelper.installApk(activity, callback, task.filePath);
            StatReporter.reportInstallDirect(item.appId);
        }
    }
}
