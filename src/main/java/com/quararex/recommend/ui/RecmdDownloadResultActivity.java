/*
 * Activity that adds follow-up handling for task type 104 results, after the parent's own handling
 * has run. On success it passes the returned file path to the install-or-repair helper. On failure
 * with error 110 it resets the task and app item states and still installs from the path. On any
 * other error it shows a toast and may set the task's status to 2.
 */
package com.quararex.recommend.ui;

import android.text.TextUtils;

import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.ui.dialog.AlertDialogHelper;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.StatReporter;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;

import java.util.Map;

public class RecmdDownloadResultActivity extends RecmdAppActivity {
    @Override
    public void onSuccess(Map result) {
        super.onSuccess(result);

        // Unboxing throws NullPointerException when "tasktype" is absent, so every result map must
        // carry that key.
        int taskType = (Integer)result.get("tasktype");
        if (taskType == 104) {
            String path = (String)result.get("path");
            if (!TextUtils.isEmpty(path)) {
                RecommendHelper.installOrRepair(this, this, path, false);
            }
        }
    }

    @Override
    public void onFailure(Map result) {
        super.onFailure(result);

        int taskType = (Integer)result.get("tasktype");
        if (taskType == 104) {
            // A missing errcode counts as 200, which sends the result to the generic failure
            // branch below.
            int errorCode = result.get("errcode") == null ? 200 : (Integer)result.get("errcode");
            if (errorCode == 110) {
                String appKey = (String)result.get("appkey");
                DownloadTask download = RecommendContext.getInstance().getDownloadTask(appKey);
                if (download != null) {
                    DownloadNotifier.getInstance().cancelNotification(download.cookie);
                    download.status = 1;
                    AppItem item = RecommendContext.getInstance().getAppItem(appKey);
                    if (item != null) {
                        if (item.status == 3) {
                            item.status = 1;
                        } else if (item.status == 2) {
                            item.status = 0;
                        }
                    }
                }
                // This install still runs when no download task was found, using the path from the
                // result.
                RecommendHelper.installOrRepair(this, this, (String)result.get("path"), false);
                StatReporter.reportInstallDirect(appKey);
            } else {
                String appKey = (String)result.get("appkey");
                if (appKey != null) {
                    AppItem item = RecommendContext.getInstance().getAppList().findByAppId(appKey);
                    if (item != null && item.label != null) {
                        AlertDialogHelper.showToast(this, item.label + "下载失败:" + HttpRequester.getStatusMessage(errorCode));
                        // Because of this return, the status-2 update below happens only when no
                        // labelled item matched the app key.
                        return;
                    }
                }
                AlertDialogHelper.showToast(this, "下载失败，请稍后重试");

                DownloadTask download = RecommendContext.getInstance().downloadTasks.findByAppId(appKey);
                if (download != null) download.status = 2;
            }
        }
    }
}
