package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求应用详情 /api/appdetail?dappid=，结果 {"AppDataDetail": app}，更新到推荐列表中的同一个AppItem
 */
public class AppDetailTask extends JsonRequestTask {

    public AppDetailTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/appdetail";
        this.taskType = 103;
    }

    @Override
    protected Map parseContent(String content) {
        Map result = new HashMap();
        result.put("tasktype", taskType);
        try {
            AppItem detail = AppListTask.parseAppItem(new JSONObject(content).getJSONObject("AppDataDetail"));
            AppItem current = RecommendContext.getInstance().getAppItem(detail.appId);
            if (current != null) {
                detail.visible = current.visible;
                detail.isNew = current.isNew;
            }
            detail.refreshStatus(context);
            AppRecommendManager.updateAppInfo(detail);
            fillError(1, result);
        } catch (JSONException e) {
            fillError(106, result);
        }
        return result;
    }
}
