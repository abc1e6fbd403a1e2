package com.quararex.recommend.stats;

import android.content.Context;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.image.PreferenceUtils;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.task.ActionLogUploadTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为日志，保存在recommend_pref/s_action_log，由ActionLogUploadTask上传；
 * 界面事件也记入行为日志，带起止的事件记录耗时(毫秒)
 */
public class StatsLogger {

    private static final Map<String, Long> started = new HashMap<String, Long>();

    public static void logEvent(String event) {
        logAction(event);
    }

    public static void logEvent(String event, String value) {
        logActionWithValue(event, value);
    }

    public static void logEventWithParam(String event, String param) {
        logActionWithValue(event, param);
    }

    public static void onEvent(String event) {
        logStart(event);
    }

    public static void onEventEnd(String event) {
        endEvent(event);
    }

    public static synchronized void logStart(String event) {
        started.put(event, System.currentTimeMillis());
    }

    public static synchronized void endEvent(String event) {
        Long start = started.remove(event);
        if (start != null) {
            logEvent(event, String.valueOf(System.currentTimeMillis() - start));
        }
    }

    public static void logPage(String page) {
        logEvent(page);
    }

    public static void logAction(String action) {
        logActionWithValue(action, null);
    }

    public static synchronized void logActionWithValue(String action, String value) {
        Context context = RecommendContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            JSONArray log = getActions();
            JSONObject entry = new JSONObject();
            entry.put("action", action);
            if (value != null) {
                entry.put("value", value);
            }
            entry.put("time", System.currentTimeMillis());
            log.put(entry);
            PreferenceUtils.setPreferenceString(context, "recommend_pref", "s_action_log", log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logRealTimeAction(String action) {
        logRealTimeActionWithValue(action, null);
    }

    /** 记录后立即上传 */
    public static void logRealTimeActionWithValue(String action, String value) {
        logActionWithValue(action, value);
        Context context = RecommendContext.getInstance().getContext();
        if (context != null) {
            ActionLogUploadTask uploadTask = new ActionLogUploadTask(context, null);
            byte[] data = uploadTask.buildUploadBody();
            if (data != null) {
                uploadTask.setBody(data);
                RequestQueue.submit(uploadTask, null, true);
            }
        }
    }

    /** 尚未上传的日志 */
    public static synchronized JSONArray getActions() {
        String saved = PreferenceUtils.getPreferenceString(RecommendContext.getInstance().getContext(),
                "recommend_pref", "s_action_log");
        try {
            return saved.length() > 0 ? new JSONArray(saved) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** 去掉已上传的前count条 */
    public static synchronized void removeActions(int count) {
        JSONArray log = getActions();
        JSONArray rest = new JSONArray();
        for (int i = count; i < log.length(); i++) {
            rest.put(log.opt(i));
        }
        PreferenceUtils.setPreferenceString(RecommendContext.getInstance().getContext(), "recommend_pref",
                "s_action_log", rest.toString());
    }
}
