package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendParams;
import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.stats.StatsLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传行为日志 /api/uploadactionlog：设备信息加 "actions"，gzip后放在multipart里
 */
public class ActionLogUploadTask extends BytesRequestTask {

    private int count = 0;

    public ActionLogUploadTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/uploadactionlog";
        this.taskType = 108;
    }

    /** 没有日志时为null */
    public byte[] buildUploadBody() {
        JSONArray actions = StatsLogger.getActions();
        if (actions.length() == 0) {
            return null;
        }
        try {
            JSONObject body = RecommendParams.getDeviceJson();
            body.put("actions", actions);
            count = actions.length();
            return RecommendHelper.gzipCompress(body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected Map parseContent(String content) {
        StatsLogger.removeActions(count);
        RecommendPrefs.saveUploadLogTime(context);
        Map result = new HashMap();
        result.put("tasktype", taskType);
        fillError(1, result);
        return result;
    }
}
