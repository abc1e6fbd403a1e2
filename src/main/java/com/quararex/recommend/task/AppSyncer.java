package com.quararex.recommend.task;

import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.DownloadStarter;
import com.quararex.recommend.download.RecommendPaths;
import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.download.StatReporter;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.ui.HtmlBaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载队列：一次下载一个，其余排队(status 5)或等WiFi(status 3)
 */
public class AppSyncer {

    private static AppSyncer instance = new AppSyncer();

    public static AppSyncer getInstance() {
        return instance;
    }

    /** 没有正在下载的任务时开始下一个排队的任务 */
    public void syncAll() {
        DownloadTaskList tasks = RecommendContext.getInstance().downloadTasks;
        if (tasks.countDownloading() > 0) {
            return;
        }
        DownloadTask task = tasks.findFirstQueued();
        if (task == null) {
            return;
        }
        ResultCallback callback = task.owner != null ? (ResultCallback) task.owner.get() : null;
        DownloadStarter.startDownload(task, callback, true, task.wifiDownload);
        AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
        if (dbManager != null) {
            dbManager.saveDownload(task);
        }
    }

    /**
     * @return -2 已在队列中，-3 不是WiFi需确认，1 等WiFi下载，0 已加入队列
     */
    public int enqueue(AppItem item, ResultCallback callback) {
        DownloadTask task = RecommendContext.getInstance().getDownloadTask(item.appId);
        if (task != null && (task.status == 0 || task.status == 5)) {
            return -2;
        }
        if (!NetworkState.isWifiConnected()) {
            if (!RecommendPrefs.isWifiDownloadOnly()) {
                return -3;
            }
            queue(item, callback, 3);
            return 1;
        }
        queue(item, callback, 5);
        return 0;
    }

    public int tryStartDownload(AppItem item, HtmlBaseActivity activity) {
        return enqueue(item, activity);
    }

    /** 用户确认后不论网络都加入队列 */
    public void startDownload(AppItem item, ResultCallback callback) {
        queue(item, callback, 5);
    }

    public void confirmDownload(AppItem item, HtmlBaseActivity activity) {
        startDownload(item, activity);
    }

    public void resumeDownload(DownloadTask task) {
        task.downloadedSize = 0;
        task.status = 5;
    }

    private void queue(AppItem item, ResultCallback callback, int status) {
        RecommendContext context = RecommendContext.getInstance();
        DownloadTask task = context.getDownloadTask(item.appId);
        StatReporter.reportClick(item.appId, task != null ? task.downloadedSize : 0);
        if (task == null) {
            task = new DownloadTask();
            task.appId = item.appId;
            context.downloadTasks.add(task);
        }
        File apkDir = new File(RecommendPaths.getApkDir());
        apkDir.mkdirs();
        task.displayName = item.label;
        task.packageName = item.packageName;
        task.versionCode = item.versionCode;
        task.url = item.downloadUrl;
        task.fileName = item.downloadUrl.substring(item.downloadUrl.lastIndexOf('/') + 1);
        task.filePath = new File(apkDir, task.fileName).getAbsolutePath();
        task.owner = new WeakReference<ResultCallback>(callback);
        task.wifiDownload = status == 3;
        task.cancelled = false;
        task.status = status;
        AppDbManager dbManager = context.getDbManager();
        if (dbManager != null) {
            dbManager.saveDownload(task);
        }
    }
}
