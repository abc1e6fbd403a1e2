/*
 * Tracks install status for a list of recommended apps and decides when to ask the server for
 * fresh data. Status comes from the PackageManager plus a check of downloaded files, and it is
 * kept in step across the database, the in-memory list and any open web pages. A single instance
 * owns two handlers; start or resume posts two runnables that repost themselves through this
 * object's fields. The interval methods compare the current time with a stored timestamp (one day,
 * seven days, six hours, or calendar week). They submit tasks to RequestQueue only when due and
 * return true when they judged a request due. Status changes go through syncAppStatus to
 * notifyAppStatus, which pushes them into the web views.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.webkit.WebView;

import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendParams;
import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.stats.StatsLogger;
import com.quararex.recommend.task.ActionLogUploadTask;
import com.quararex.recommend.task.AppInfoUploadTask;
import com.quararex.recommend.task.AppListTask;
import com.quararex.recommend.task.AppNameListTask;
import com.quararex.recommend.task.AppSyncer;
import com.quararex.recommend.task.DReportTask;
import com.quararex.recommend.task.NotifyInfoTask;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.util.ArrayList;

/**
 * The instance is built in a static initializer and new Handler() binds to the current thread's
 * Looper, throwing if it has none, so the class must first be loaded on a thread with a Looper.
 */
public class AppRecommendManager {

    private static AppRecommendManager instance = new AppRecommendManager();
    /**
     * Runs the 400 ms sync loop and the delayed Wi-Fi resume task.
     */
    Handler tickHandler = new Handler();
    /**
     * Runs the periodic check in PeriodicCheckTask, first posted 60 s after start, resume or
     * scheduleRefresh.
     */
    Handler refreshHandler = new Handler();
    AppSyncer appSyncer = AppSyncer.getInstance();
    /**
     * Both runnables get this instance and repost themselves through these package-private fields,
     * so the fields must stay visible to them.
     */
    Runnable tickRunnable = new TickRunnable(this);
    Runnable refreshRunnable = new PeriodicCheckTask(this);
    private Runnable wifiResumeRunnable = new WifiResumeTask(this);

    private AppRecommendManager() {
    }


    /**
     * Returns 3 when there is no context or PackageManager. For a missing package it returns 1 if
     * a matching verified download exists, else 3. For an installed package with a lower
     * versionCode than offered it returns 0 if verified, else 2; otherwise it returns 4. Example:
     * installed version 10, offered 12, complete download file → 0.
     */
    public static int getAppStatus(Context context, String packageName, int packageVersionCode) {
        if (context == null) {
            return 3;
        }
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return 3;
        }

        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (isAppVerified(packageName, packageVersionCode)) {
                return 1;
            }
        }

        if (pi != null) {
            if (packageVersionCode > pi.versionCode) { // 可升级
                return isAppVerified(packageName, packageVersionCode) ? 0 : 2;
            } else {
                return 4; // 已安装
            }
        }
        // Reached when getPackageInfo returned without finding the package, so the same verified
        // check decides between 1 and 3.
        return isAppVerified(packageName, packageVersionCode) ? 1 : 3;
    }


    public static AppRecommendManager getInstance() {
        return instance;
    }

    /**
     * Init must come before the runnables fire, because they read state from RecommendContext.
     */
    public void start(Context context) {
        RecommendContext.getInstance().init(context);
        tickHandler.postDelayed(tickRunnable, 400);
        refreshHandler.postDelayed(refreshRunnable, 60000);
    }

    public void scheduleRefresh() {
        refreshHandler.postDelayed(refreshRunnable, 60000);
    }

    public void resume(Context context) {
        RecommendContext.getInstance().resume(context);
        tickHandler.postDelayed(tickRunnable, 400);
        refreshHandler.postDelayed(refreshRunnable, 60000);
    }


    /**
     * 1000 * 60 * 2 is 120000 ms, so the Wi-Fi resume task runs two minutes later on the tick
     * handler.
     */
    public void scheduleWifiResume() {
        tickHandler.postDelayed(wifiResumeRunnable, 1000 * 60 * 2);
        scheduleRefresh();
    }


    /**
     * Compares each item's stored status (from the last refresh) with its live status and reports
     * only these transitions. Live 3 from stored 4 or 2 is reported as "uninstall". Live 4 from 1
     * is reported as "install". Live 4 from 2 or 0 is reported as "update_install". Stats are
     * logged even when the params bundle is null, but then no report is submitted.
     */
    public void checkInstallChanges() {
        Context context = RecommendContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        AppList appList = RecommendContext.getInstance().getAppList();
        if (appList == null) {
            return;
        }
        ArrayList<AppItem> appItems = appList.getItems();
        for (AppItem item : appItems) {
            if (item == null) {
                continue;
            }
            int status = getAppStatus(context, item.packageName, item.versionCode);
            DReportTask dReportTask = new DReportTask(context, null);
            Bundle bundle = RecommendParams.getStatusParams(item, true);
            if (status == 3 && (item.status == 4 || item.status == 2)) {
                StatsLogger.logEventWithParam("uninstall_success", item.appId);
                AppRecommendManager.syncAppStatus(item);
                if (bundle != null) {
                    bundle.putString("status", "uninstall");
                    RequestQueue.submit(dReportTask, bundle, false);
                }
            } else if (status == 4 && item.status == 1) {
                StatsLogger.logEventWithParam("install_success", item.appId);
                AppRecommendManager.syncAppStatus(item);
                if (bundle != null) {
                    bundle.putString("status", "install");
                    RequestQueue.submit(dReportTask, bundle, false);
                }
            } else if (status == 4 && (item.status == 2 || item.status == 0)) {
                StatsLogger.logEventWithParam("install_success", item.appId);
                AppRecommendManager.syncAppStatus(item);
                if (bundle != null) {
                    bundle.putString("status", "update_install");
                    RequestQueue.submit(dReportTask, bundle, false);
                }
            }
            // Every non-null item is refreshed, whether or not it changed, so the next call
            // compares against the new status.
            item.refreshStatus(context);
        }

    }

    /**
     * Does nothing for a null context or a null or empty list, and keeps nothing if the database
     * manager is missing. With no previously visible ids, every item is saved as not new.
     */
    public static void saveAppList(Context context, AppList appList) {
        if (context == null || appList == null || appList.size() == 0) {
            return;
        }
        Log.d("Rmd2.1h fix2", "begin to saveAppList");
        AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
        if (dbManager != null) {
            final ArrayList<String> visibles = dbManager.getVisibleAppIds();
            if (visibles == null || visibles.size() == 0) {
                for (int i = 0; i < appList.size(); i++) {
                    AppItem appItem = appList.get(i);
                    if (appItem != null) {
                        appItem.isNew = false;
                        appItem.refreshStatus(context);
                        dbManager.saveAppInfoFull(appItem);
                    }
                }
            } else {
                // Rows for all previously visible apps are deleted first; the loop below then
                // re-saves those still in the list.
                for (int i = 0; i < visibles.size(); i++) {
                    String appId = visibles.get(i);
                    dbManager.deleteAppInfo(appId);
                }
                for (int i = 0; i < appList.size(); i++) {
                    AppItem appItem = appList.get(i);
                    if (appItem == null) {
                        continue;
                    }
                    if (visibles.contains(appItem.appId)) {
                        appItem.isNew = false;
                    } else {
                        long cur = System.currentTimeMillis();
                        // An item is new only if it was not visible before and its createTime lies
                        // within 14 days (1,209,600,000 ms) of now in either direction. Example:
                        // created 3 days ago → new; created 20 days ago → not new.
                        long distance = Math.abs(cur - appItem.createTime);
                        if (distance < 1000L * 60 * 60 * 24 * 14) {
                            appItem.isNew = true;
                        } else {
                            appItem.isNew = false;
                        }
                    }
                    dbManager.saveAppInfoFull(appItem);
                    // Removing the id means a later duplicate of the same appId is judged by
                    // createTime instead of counting as previously visible.
                    visibles.remove(appItem.appId);
                }
            }
            RecommendContext.getInstance().setAppList(appList);
        }
    }

    /**
     * Refreshes the item, then maps its status to the web value. The mapping is 4→0, 3→1, 2→2, and
     * 1 or 0→3; any other status also sends 1. Nothing happens without a context.
     */
    public static void syncAppStatus(AppItem item) {
        if (item != null) {
            final Context context = RecommendContext.getInstance().getContext();
            if (context != null) {
                item.refreshStatus(context);
                if (item.status == 4) {
                    AppRecommendManager.notifyAppStatus(item.packageName, 0);
                } else if (item.status == 3) {
                    AppRecommendManager.notifyAppStatus(item.packageName, 1);
                } else if (item.status == 2) {
                    AppRecommendManager.notifyAppStatus(item.packageName, 2);
                } else if (item.status == 1 || item.status == 0) {
                    AppRecommendManager.notifyAppStatus(item.packageName, 3);
                } else {
                    AppRecommendManager.notifyAppStatus(item.packageName, 1);
                }
            }
        }
    }

    /**
     * Only runs when web mode is on. It builds a javascript: URL calling WebJS.setAppStatus(key,
     * status) and loads it into whichever of the two activities' web views exist. String.valueOf
     * turns a null key into the text "null".
     */
    public static void notifyAppStatus(String key, int status) {
        if (RecommendContext.getInstance().webEnabled) {
            String cmd = "javascript:WebJS.setAppStatus('" + escapeJsString(String.valueOf(key)) + "',"
                    + status + ")";
            if (HtmlAppListActivity.getInstance() != null) {
                final WebView webView = HtmlAppListActivity.getInstance().getWebView();
                if (webView != null) {
                    webView.loadUrl(cmd);
                }
            }
            if (HtmlAppDetailActivity.getInstance() != null) {
                final WebView webView = HtmlAppDetailActivity.getInstance().getWebView();
                if (webView != null) {
                    webView.loadUrl(cmd);
                }
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Submits a name-list request when 7 days (604,800,000 ms) or more have passed since the
     * stored time; this method does not write that time itself.
     */
    public static boolean refreshAppNameList(Context context, ResultCallback callback) {
        boolean doreq = false;
        long lastTime = RecommendPrefs.getLongPref(context, "l_time_getappname");
        long cur = System.currentTimeMillis();
        long distance = cur - lastTime;
        if (distance >= (1000L * 60 * 60 * 24 * 7)) {
            Log.d("Rmd2.1h fix2", "AppNameList is outofdate , Distance is " + distance);
            doreq = true;
            RequestQueue.submit(new AppNameListTask(context, callback), RecommendParams.getBaseParams(),
                    true);
        } else {
            Log.d("Rmd2.1h fix2", "AppNameList is not outofdate, Distance is " + distance);
        }
        return doreq;
    }


    /**
     * Writes the item to the database when a manager exists, then merges it into the in-memory
     * list.
     */
    public static void updateAppInfo(AppItem appItem) {
        if (appItem != null) {
            AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
            if (dbManager != null) {
                dbManager.saveAppInfo(appItem);
            }
            RecommendContext.getInstance().appList.addOrUpdate(appItem);
        }
    }

    /**
     * Requests when a day (86,400,000 ms) has passed since the last list time. Within the day it
     * still requests if the in-memory list is null or empty. The return value tells the caller
     * whether a request went out.
     */
    public static boolean refreshAppList(Context context, ResultCallback callback) {

        boolean doreq = false;
        if (context != null) {
            long previous = RecommendPrefs.getAppListTime(context);
            long current = System.currentTimeMillis();
            long distance = current - previous;

            if (distance >= (1000 * 60 * 60 * 24)) {
                Log.d("Rmd2.1h fix2", "AppList is outofdate , Distance is " + distance);
                doreq = true;
                StatsLogger.logEvent("into_listActivity");
                StatsLogger.endEvent("into_listActivity");
                RequestQueue.submit(new AppListTask(context, callback),
                        RecommendParams.getAppParams(context), true);
            } else {
                AppList appList = RecommendContext.getInstance().getAppList();
                boolean ifneedrq = false;
                if(appList == null) {
                    ifneedrq = true;
                } else {
                    ifneedrq = appList.size() == 0;
                }
                if (ifneedrq) {
                    Log.d("Rmd2.1h fix2", "AppList is null , force to request " + distance);
                    doreq = true;
                    StatsLogger.logEvent("into_listActivity");
                    StatsLogger.endEvent("into_listActivity");
                    RequestQueue.submit(new AppListTask(context, callback),
                            RecommendParams.getAppParams(context), true);
                } else {
                    Log.d("Rmd2.1h fix2", "AppList is not outofdate, Distance is " + distance);
                }
            }
        }
        return doreq;
    }

    /**
     * True only when a download task for the package exists with the same versionCode and its file
     * exists. The file's size must also equal the recorded total and be non-zero. Example: total
     * 5,000,000 bytes with 4,999,000 on disk → false.
     */
    public static boolean isAppVerified(String packageName, int packageCode) {
        DownloadTask downloadTask = RecommendContext.getInstance().downloadTasks
                .findByPackageName(packageName);
        if (downloadTask != null && downloadTask.versionCode == packageCode) {
            long fileSize = downloadTask.totalSize;
            String filePath = downloadTask.filePath;
            if (FileUtils.fileExists(filePath) && FileUtils.getFileSize(filePath) == fileSize && fileSize != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores timestamps and always submits, so it always returns true.
     */
    public static boolean forceRefreshAppList(Context context, ResultCallback callback) {
        RequestQueue.submit(new AppListTask(context, callback),
                RecommendParams.getAppParams(context), true);
        StatsLogger.logEvent("into_listActivity");
        StatsLogger.endEvent("into_listActivity");
        return true;
    }

    /**
     * Uses a 6-hour interval (21,600,000 ms). It returns true once the interval has passed even if
     * the body is null and nothing is submitted.
     */
    public static boolean uploadActionLog(Context context, ResultCallback callback) {
        boolean doreq = false;
        if (context != null) {
            long lastTime = RecommendPrefs.getUploadLogTime(context);
            long current = System.currentTimeMillis();
            long distance = current - lastTime;
            if (distance >= (1000L * 60 * 60 * 6)) {
                Log.d("Rmd2.1h fix2", "ActionLog is outofdate , Distance is " + distance);
                doreq = true;
                ActionLogUploadTask uploadTask = new ActionLogUploadTask(context, callback);
                byte[] data = uploadTask.buildUploadBody();
                if (data != null) {
                    uploadTask.setBody(data);
                    RequestQueue.submit(uploadTask, null, true);
                } else {
                    Log.d("Rmd2.1h fix2", "UploadActionLogTask data is null");
                }
            } else {
                Log.d("Rmd2.1h fix2", "ActionLog is not outofdate, Distance is " + distance);
            }
        }
        return doreq;
    }

    /**
     * Uploads at most once per calendar week: the time read from the file is compared with now by
     * year and week number. Example: last upload in week 10 and now week 11 → upload; same week
     * and year → none. An empty or missing file counts as time 0. Non-numeric content makes
     * Long.valueOf throw NumberFormatException.
     */
    public static boolean uploadAppInfo(Context context, ResultCallback callback) {
        boolean doreq = false;
        if (context != null) {
            String date = RecommendHelper.readTextFile("tj.rc");
            long lastTime = 0;
            if (date != null && date.length() > 0) {
                lastTime = Long.valueOf(date);
                Log.d("Rmd2.1h fix2", "last upload app info time: " + lastTime);
            } else {
                Log.d("Rmd2.1h fix2", "last upload app info time: 0");
            }
            long current = System.currentTimeMillis();

            Time now = new Time();
            now.set(current);
            int nowyear = now.year;
            int week = now.getWeekNumber();

            Time before = new Time();
            before.set(lastTime);
            int beforyear = before.year;
            int bweek = before.getWeekNumber();

            if (!(nowyear == beforyear && week == bweek)) {
                Log.d("Rmd2.1h fix2", "AppInfo is outofdate , begin to upload");
                doreq = true;
                AppInfoUploadTask uploadTask = new AppInfoUploadTask(context, callback);
                byte[] data = uploadTask.buildUploadBody();
                if (data != null) {
                    uploadTask.setBody(data);
                    RequestQueue.submit(uploadTask, null, true);
                } else {
                    Log.d("Rmd2.1h fix2", "UploadAppInfoTask data is null");
                }
            }
        }
        return doreq;
    }


    /**
     * Sent on every call with no interval check; the "v" parameter is added to the base params.
     */
    public static void uploadVersionInfo(Context context, ResultCallback callback) {
        NotifyInfoTask notifyInfoTask = new NotifyInfoTask(context, callback);
        Bundle bundle = RecommendParams.getBaseParams();
        bundle.putString("v", "6.0");
        RequestQueue.submit(notifyInfoTask, bundle, true);
    }

}
