package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** 收集登录日志, 攒够一批或要求立即发送时上传到通行证 */
@SuppressWarnings("rawtypes")
public class LogUploadTask extends AsyncTask {
	private static final int BATCH = 20;
	private static final List pending = new ArrayList();

	private Context context;
	private boolean forced;

	public LogUploadTask(Context context, boolean forced) {
		this.context = context;
		this.forced = forced;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] entries) {
		List lines;
		synchronized (pending) {
			for (int i = 0; i < entries.length; i++) {
				if (entries[i] != null) {
					pending.add(entries[i].toString());
				}
			}
			if (pending.isEmpty() || (!forced && pending.size() < BATCH)) {
				return null;
			}
			lines = new ArrayList(pending);
			pending.clear();
		}
		try {
			String body = "log=" + URLEncoder.encode(ListUtil.join(lines, "\n"), "UTF-8");
			RequestResult result = AuthRequester.sendRequest(context, AppConfig.activeDomains[AppConfig.woaTypeIndex],
					AppConfig.appDir + "/log/upload.shtm", body, FormPoster.defaultCharset);
			if (result.isSuccess()) {
				return null;
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("LogUploadTask", "上传日志出错", e);
		}
		synchronized (pending) {
			pending.addAll(0, lines);
		}
		return null;
	}
}
