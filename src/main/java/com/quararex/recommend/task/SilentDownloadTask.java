package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.ResultCallback;

/**
 * 等WiFi后在后台下载：不显示进度通知，只在完成时通知
 */
public class SilentDownloadTask extends BaseDownloadTask {

    public SilentDownloadTask(Context context, ResultCallback listener) {
        super(context, listener);
    }

    @Override
    protected void notifyStart(DownloadTask download) {
    }

    @Override
    protected void notifyProgress(DownloadTask download) {
    }
}
