package com.quararex.analytics;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Records each start of the app (and any crash lines) and reports what is
 * stored to the analytics receiver.
 */
public class StatAgent {
	private Activity activity;
	private InfoBean info = new InfoBean();
	private String storePath;
	/** The background report of the last start. */
	Thread reporter;

	public StatAgent(Activity activity) {
		this.activity = activity;
		storePath = activity.getFilesDir() + "/stat/events.json";
	}

	public void startReporting() {
		info.setKey(AppMetaUtils.getAppKey(activity));
		info.setChannel(AppMetaUtils.getChannel(activity));
		try {
			info.setVersion(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.setModel(Build.MODEL);
		info.setBrand(Build.BRAND);
		info.setOsVersion(Build.VERSION.RELEASE);

		synchronized (StatAgent.class) {
			try {
				long now = System.currentTimeMillis();
				FileStore.appendJsonEvent(storePath, 0, new JSONObject().put("time", now));
				String errors = ErrorLogs.readErrorLog();
				if (errors != null && errors.length() != 0) {
					FileStore.appendJsonEvent(storePath, 2, new JSONObject().put("time", now).put("log", errors));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		reporter = new Thread() {
			public void run() {
				report();
			}
		};
		reporter.start();
	}

	private void report() {
		synchronized (StatAgent.class) {
			String events = FileStore.readFileContent(storePath);
			if (events == null) {
				return;
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("key", info.getKey()));
			params.add(new BasicNameValuePair("channel", info.getChannel()));
			params.add(new BasicNameValuePair("version", info.getVersion()));
			params.add(new BasicNameValuePair("model", info.getModel()));
			params.add(new BasicNameValuePair("brand", info.getBrand()));
			params.add(new BasicNameValuePair("osVersion", info.getOsVersion()));
			params.add(new BasicNameValuePair("events", events));
			if (new HttpPoster().request(ReportUrls.REPORT_URL, false, params) != null) {
				FileUtils.deleteFile(storePath);
			}
		}
	}
}
