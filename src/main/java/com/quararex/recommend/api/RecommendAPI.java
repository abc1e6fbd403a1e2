package com.quararex.recommend.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.image.StringUtils;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.stats.StatsLogger;
import com.quararex.recommend.ui.AppListActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

/**
 * 推荐SDK的入口
 */
public class RecommendAPI {

    /**
     * 初始化SDK：第一次启动数据库、下载调度和定时检查，之后恢复
     * 
     * @param appId 应用在推荐平台的id
     * @param channelId 渠道
     * @return 参数有效时为true
     */
    public static boolean init(Context context, String appId, String channelId) {
        if (context == null || StringUtils.isEmpty(appId)) {
            return false;
        }
        RecommendContext recommendContext = RecommendContext.getInstance();
        recommendContext.appId = appId;
        recommendContext.channelId = channelId;
        if (recommendContext.getContext() != context.getApplicationContext()) {
            AppRecommendManager.getInstance().start(context);
        } else {
            AppRecommendManager.getInstance().resume(context);
        }
        return true;
    }

    /** 记录从哪个位置进入推荐 */
    public static void setFromPos(Context context, int pos) {
        StatsLogger.logActionWithValue("from_pos", String.valueOf(pos));
    }

    public static void openRecommendActivity(Activity activity) {
        RecommendContext recommendContext = RecommendContext.getInstance();
        recommendContext.webEnabled = recommendContext.html5Enabled;
        Class<?> page = recommendContext.html5Enabled ? HtmlAppListActivity.class : AppListActivity.class;
        activity.startActivity(new Intent(activity, page));
    }

    public static void setSdid(String sdid) {
        RecommendContext.getInstance().username = sdid;
        RecommendContext.getInstance().userId = sdid;
    }

    public static void setPhoneNum(String phoneNum) {
        RecommendContext.getInstance().phoneNum = phoneNum;
    }

    /** 没有界面时在后台初始化并更新推荐列表 */
    public static void startService(Context context, String appId, String channelId) {
        if (init(context, appId, channelId)) {
            AppRecommendManager.refreshAppList(context.getApplicationContext(), null);
        }
    }

    /** 推荐列表中可以更新的应用数 */
    public static int getUpdateCount(Context context) {
        AppList appList = RecommendContext.getInstance().getAppList();
        int count = 0;
        for (int i = 0; i < appList.size(); i++) {
            appList.get(i).refreshStatus(context);
            if (appList.get(i).status == 2 || appList.get(i).status == 0) {
                count++;
            }
        }
        return count;
    }
}
