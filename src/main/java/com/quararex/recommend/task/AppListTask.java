package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.request.ResultCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求推荐列表 /api/applist，结果 {"AppDataList": [app, ...]}
 */
public class AppListTask extends JsonRequestTask {

    public AppListTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/applist";
        this.taskType = 102;
    }

    @Override
    protected Map parseContent(String content) {
        Map result = new HashMap();
        result.put("tasktype", taskType);
        try {
            parseAppList(new JSONObject(content), context);
            RecommendPrefs.saveAppListTime(context);
            fillError(1, result);
        } catch (JSONException e) {
            fillError(106, result);
        }
        return result;
    }

    public static AppItem parseAppItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppItem item = new AppItem();
        item.appId = json.optString("appid");
        item.label = json.optString("name");
        item.author = json.optString("author");
        item.description = json.optString("desc");
        item.sortOrder = json.optInt("sortno");
        item.iconUrl = json.optString("iconurl");
        item.downloadUrl = json.optString("downurl");
        item.packageName = json.optString("pkgname");
        item.versionCode = json.optInt("pkgversioncode");
        item.versionName = json.optString("pkgversionname");
        item.language = json.optString("language");
        item.createTime = json.optLong("createtime");
        item.screenshotUrls = json.optString("screenshoturl");
        item.downloadCount = json.optInt("downnum");
        item.packageSize = json.optString("pkgsize");
        item.brief = json.optInt("isbrief") == 1;
        item.visible = json.optInt("isshowinlist", 1) == 1;
        return item;
    }

    /** 解析推荐列表，按状态和排序号排好后保存 */
    public static AppList parseAppList(JSONObject json, Context context) {
        AppList appList = new AppList();
        JSONArray apps = json.optJSONArray("AppDataList");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            AppItem item = parseAppItem(apps.optJSONObject(i));
            if (item != null) {
                item.refreshStatus(context);
                appList.addOrUpdate(item);
            }
        }
        Collections.sort(appList.getItems());
        AppRecommendManager.saveAppList(context, appList);
        return appList;
    }
}
