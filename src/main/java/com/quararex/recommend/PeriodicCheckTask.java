/*
 * Periodic check on the refresh handler that reschedules itself on every path. Without network or
 * Wi-Fi, or with no failed downloads, it checks again after 3,600,000 ms (one hour). Otherwise it
 * marks downloads in state 2 as visible and cancelled with state 5 and clears the download
 * notification. It then waits 7,200,000,000 ms (2000 hours, about 83 days).
 */
package com.quararex.recommend;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.device.NetworkState;

class PeriodicCheckTask implements Runnable {

    final  AppRecommendManager owner;
    PeriodicCheckTask(AppRecommendManager manager){
        this.owner = manager;
    }
    @Override
    public void run() {
        if (!NetworkState.isNetworkAvailable()) {
            owner.refreshHandler.postDelayed(owner.refreshRunnable, 3600000);
        } else if (!NetworkState.isWifiConnected()) {
            owner.refreshHandler.postDelayed(owner.refreshRunnable, 3600000);
        } else {
            DownloadTaskList downloadTaskList = RecommendContext.getInstance().downloadTasks;
            // A null or empty list, or one with no failed tasks, needs no cleanup, so only the
            // hourly reschedule happens.
            if (downloadTaskList == null || downloadTaskList.size() == 0
                    || downloadTaskList.countFailed() == 0) {
                owner.refreshHandler.postDelayed(owner.refreshRunnable, 3600000);
            } else {
                for (int i = 0; i < downloadTaskList.size(); i++) {
                    DownloadTask downloadTask = downloadTaskList.get(i);
                    if (downloadTask != null && downloadTask.status == 2) {
                        downloadTask.visible = true;
                        downloadTask.cancelled = true;
                        downloadTask.status = 5;
                    }
                }
                DownloadNotifier downloadNotifier = DownloadNotifier.getInstance();
                downloadNotifier.cancelDownloadNotification();
                // The long literal is needed because 7,200,000,000 exceeds the int range.
                owner.refreshHandler.postDelayed(owner.refreshRunnable, 7200000000L);
            }
        }

    }
}
