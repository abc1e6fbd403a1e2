/*
 * When the network is available and Wi-Fi is connected, walks the shared download task list from
 * RecommendContext and moves each task with status 3 to status 5, making it visible and clearing
 * its cancelled flag.
 */
package com.quararex.recommend;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.device.NetworkState;

class WifiResumeTask implements Runnable {

    final  AppRecommendManager owner;
    WifiResumeTask(AppRecommendManager manager){
        this.owner = manager;
    }
    @Override
    public void run() {
        if (NetworkState.isNetworkAvailable() && NetworkState.isWifiConnected()) {
            DownloadTaskList downloadTaskList = RecommendContext.getInstance().downloadTasks;
            // The loop is skipped when the list is null or empty, or when countWaitingForWifi
            // returns zero.
            if (downloadTaskList != null && downloadTaskList.size() != 0
                    && downloadTaskList.countWaitingForWifi() != 0) {
                for (int i = 0; i < downloadTaskList.size(); i++) {
                    DownloadTask downloadTask = downloadTaskList.get(i);
                    // Null entries and tasks in any other status are left untouched.
                    if (downloadTask != null && downloadTask.status == 3) {
                        downloadTask.visible = true;
                        downloadTask.cancelled = false;
                        downloadTask.status = 5;
                    }
                }
            }
        }
    }
}
