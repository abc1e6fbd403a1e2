package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报SDK和宿主的版本信息 /api/notifyinfo，应答不用
 */
public class NotifyInfoTask extends JsonRequestTask {

    public NotifyInfoTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/notifyinfo";
        this.taskType = 107;
    }

    @Override
    protected Map parseContent(String content) {
        Map result = new HashMap();
        result.put("tasktype", taskType);
        fillError(1, result);
        return result;
    }
}
