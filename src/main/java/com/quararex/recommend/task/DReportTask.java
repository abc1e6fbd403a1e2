package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报下载、安装、更新、卸载结果 /api/report，应答不用
 */
public class DReportTask extends JsonRequestTask {

    public DReportTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/report";
        this.taskType = 106;
    }

    @Override
    protected Map parseContent(String content) {
        Map result = new HashMap();
        result.put("tasktype", taskType);
        fillError(1, result);
        return result;
    }
}
