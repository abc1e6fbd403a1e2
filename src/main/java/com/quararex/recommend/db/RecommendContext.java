package com.quararex.recommend.db;

import android.content.Context;

import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.device.DeviceInfo;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.refresh.RefreshScheduler;

import java.util.Collections;

/**
 * 推荐SDK的运行状态：上下文、应用标识、推荐列表、下载列表和数据库
 */
public class RecommendContext {

    private static RecommendContext instance = new RecommendContext();

    public Context context = null;
    public String appId = "";
    /** sdid */
    public String username = "";
    public String userId = "";
    /** 手机号 */
    public String phoneNum = "";
    public String channelId = "";
    public String htmlVersion = "";
    public boolean html5Enabled = false;
    public boolean webEnabled = false;
    public NetworkState networkState = null;
    public AppList appList = new AppList();
    public AppList cachedList = null;
    public DownloadTaskList downloadTasks = new DownloadTaskList();
    private AppDbManager dbManager = null;

    private RecommendContext() {
    }

    public static RecommendContext getInstance() {
        return instance;
    }

    public synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
        DeviceInfo.getInstance().init(context);
        NetworkState.getInstance().init(context);
        networkState = NetworkState.getInstance();
        dbManager = new AppDbManager(context);
        DownloadTaskList downloads = dbManager.getAllDownloads();
        downloadTasks = downloads != null ? downloads : new DownloadTaskList();
        cachedList = null;
        prepareAppList();
        RefreshScheduler.getInstance().start();
    }

    public synchronized void resume(Context ctx) {
        if (dbManager == null) {
            init(ctx);
            return;
        }
        for (int i = 0; i < appList.size(); i++) {
            appList.get(i).refreshStatus(context);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public AppDbManager getDbManager() {
        return dbManager;
    }

    public AppList getAppList() {
        return appList;
    }

    public void setAppList(AppList list) {
        appList = list;
        cachedList = list;
    }

    /** 缓存失效后从数据库重新读取推荐列表 */
    public void prepareAppList() {
        if (cachedList != null) {
            return;
        }
        AppList list = dbManager != null ? dbManager.getVisibleAppInfos() : null;
        if (list == null) {
            list = new AppList();
        }
        Collections.sort(list.getItems());
        setAppList(list);
    }

    public void invalidateAppCache() {
        cachedList = null;
    }

    public void refreshAll() {
        invalidateAppCache();
        prepareAppList();
    }

    public AppItem getAppItem(String appid) {
        return appList.findByAppId(appid);
    }

    public void cacheAppItem(AppItem item) {
        appList.addOrUpdate(item);
    }

    public DownloadTask getDownloadTask(String appid) {
        return downloadTasks.findByAppId(appid);
    }
}
