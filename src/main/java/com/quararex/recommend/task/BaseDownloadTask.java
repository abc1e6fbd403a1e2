package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendParams;
import com.quararex.recommend.download.StatReporter;
import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;

import java.util.Map;

/**
 * 下载一个apk：更新下载记录(appId)和通知栏，结果 {tasktype 104, appkey, path, errcode}
 */
public class BaseDownloadTask extends ProgressTask {

    protected String appId = "";
    protected String displayName = "";
    /** 下载完成后交给发起的界面(打开安装) */
    protected boolean autoStart = true;
    private int notifiedPercent = -1;

    public BaseDownloadTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.taskType = 104;
    }

    public void setAppIdAndName(String appId, String displayName) {
        this.appId = appId;
        this.displayName = displayName;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    protected DownloadTask getDownload() {
        return RecommendContext.getInstance().getDownloadTask(appId);
    }

    protected void notifyStart(DownloadTask download) {
        DownloadNotifier.getInstance().notifyDownloadStarted(download);
    }

    protected void notifyProgress(DownloadTask download) {
        DownloadNotifier.getInstance().notifyDownloadProgress(download);
    }

    @Override
    public ResultCallback getListener() {
        return autoStart ? super.getListener() : null;
    }

    @Override
    protected void onPreExecute() {
        DownloadTask download = getDownload();
        if (download != null) {
            notifyStart(download);
        }
    }

    @Override
    public void onTotalLength(long total) {
        super.onTotalLength(total);
        DownloadTask download = getDownload();
        AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
        if (download != null && dbManager != null) {
            download.totalSize = this.totalSize;
            dbManager.saveDownload(download);
        }
    }

    @Override
    public void onProgress(long current) {
        super.onProgress(current);
        DownloadTask download = getDownload();
        if (download != null) {
            download.downloadedSize = current;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        DownloadTask download = getDownload();
        if (download != null && download.status == 0 && download.getProgress() != notifiedPercent) {
            notifiedPercent = download.getProgress();
            notifyProgress(download);
            AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
            if (dbManager != null) {
                dbManager.updateDownloadedSize(appId, download.downloadedSize);
            }
        }
    }

    @Override
    protected Map handleResult(Map result) {
        result = super.handleResult(result);
        if (result == null) {
            return null;
        }
        result.put("tasktype", taskType);
        result.put("appkey", appId);
        int errcode = (Integer) result.get("errcode");
        DownloadTask download = getDownload();
        if (download != null) {
            if (errcode == 1 || errcode == 110) {
                StatReporter.reportDownloadSuccess(appId);
                download.totalSize = FileUtils.getFileSize(download.filePath);
                download.downloadedSize = download.totalSize;
                download.startTime = System.currentTimeMillis();
                download.status = 1;
            } else if (errcode == 2) {
                download.status = 4;
            } else {
                StatReporter.reportDownloadFailure(appId, errcode);
                download.status = 2;
            }
            AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
            if (dbManager != null) {
                dbManager.saveDownload(download);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        DownloadTask download = getDownload();
        AppItem item = RecommendContext.getInstance().getAppItem(appId);
        if (download != null && result != null) {
            if (download.status == 1) {
                DownloadNotifier.getInstance().notifyDownloadComplete(download);
            } else {
                DownloadNotifier.getInstance().showTaskNotification(download);
            }
            Bundle params = RecommendParams.getStatusParams(item, download.status == 1);
            if (params != null) {
                RequestQueue.submit(new DReportTask(context, null), params, false);
            }
        }
        AppRecommendManager.syncAppStatus(item);
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(Object result) {
        DownloadTask download = getDownload();
        if (download != null) {
            DownloadNotifier.getInstance().showTaskNotification(download);
        }
        super.onCancelled(result);
    }
}
