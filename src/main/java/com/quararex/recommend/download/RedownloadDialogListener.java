/*
 * Runs when the user confirms re-downloading a damaged file. It finds the task recorded for the
 * file path, deletes the file, cancels the task's notification, and resumes the task through
 * AppSyncer with the given callback as its new owner. When no task matches the path, nothing
 * happens.
 */
package com.quararex.recommend.download;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.task.AppSyncer;

import java.lang.ref.WeakReference;

final class RedownloadDialogListener implements DialogInterface.OnClickListener {
    final ResultCallback callback;

    final String filePath;

    final Activity activity;

    RedownloadDialogListener(String filePath, Activity activity, ResultCallback callback) {
        this.filePath = filePath;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadTask task = RecommendContext.getInstance().downloadTasks.findByFilePath(filePath);
        if (task != null) {
            FileUtils.deleteFile(task.filePath);
            NotificationManager notificationService = (NotificationManager) activity.getApplicationContext()
                    .getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // The task's cookie serves as the notification id, so any notification posted under
            // that id is removed before the task resumes.
            notificationService.cancel(task.cookie);
            // The callback is held only weakly by the task. Owner and visibility are set before
            // resumeDownload, so the resumed task carries the new owner with visible cleared.
            task.owner = new WeakReference<ResultCallback>(callback);
            task.visible = false;
            AppSyncer.getInstance().resumeDownload(task);
        }
    }
}
