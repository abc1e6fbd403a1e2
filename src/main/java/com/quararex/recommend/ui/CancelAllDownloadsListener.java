/*
 * Dialog click handler that walks the shared download task list and stops each eligible task. For
 * every task that passes the status filter, it looks up the running request by the task's cookie
 * and cancels it. It then sets wifiDownload and status 3 on the task, and saves the task through
 * the database manager when one is available.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;

import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.task.AsyncApiTask;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;

class CancelAllDownloadsListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    CancelAllDownloadsListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        DownloadTaskList tasks = RecommendContext.getInstance().downloadTasks;
        // size() is read again on each pass, and this loop only changes tasks in place, so the
        // indexes stay valid.
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask download = tasks.get(i);

            // Skip tasks in states 1, 2, 7 and 4; pause all others
            if (download == null
                    || download.status == 1
                    || download.status == 2
                    || download.status == 7
                    || download.status == 4) continue;

            if (download != null) {
                AsyncApiTask task = RequestQueue.getInstance().getRunning(download.cookie);
                if (task != null) {
                    task.cancelTask();
                }
                download.wifiDownload = true;
                download.status = 3;
                // When getDbManager returns null, the new status and flag live only in memory.
                AppDbManager dbMgr = RecommendContext.getInstance().getDbManager();
                if (dbMgr != null) {
                    dbMgr.saveDownload(download);
                }
            }
        }
    }
}
