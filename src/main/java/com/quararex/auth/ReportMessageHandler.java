/*
 * Runnable that routes one JSON report to SdoAnalyzeAgent.INSTANCE according to the value under
 * LogKeys.eventKey: logJson, sendJson, or sendStoredRecords for any other value. All three calls
 * hold one static lock, so handlers running on different threads make them one at a time.
 */
package com.quararex.auth;

import android.content.Context;

import org.json.JSONObject;

/**
 * Ensures successive log uploads happen serially.
 */
public final class ReportMessageHandler implements Runnable {

	private Context context;
	private JSONObject message;
	private SdoAnalyzeAgent dispatcher = SdoAnalyzeAgent.INSTANCE;

	private static final Object lock = new Object();

	ReportMessageHandler(SdoAnalyzeAgent agent, Context context, JSONObject value) {
		this.context = context;
		this.message = value;
	}

	public void run() {

		// Null or empty messages are dropped; a missing event key makes getString throw, and the
		// exception is only logged.
		if (message != null && message.length() > 0) {
			try {
				if (message.getString(LogKeys.eventKey) == LogKeys.keyValue4) {
					synchronized (lock) {
						this.dispatcher.logJson(context, message);
					}
				} else if (message.getString(LogKeys.eventKey) == LogKeys.keyValue22) {
					synchronized (lock) {
						this.dispatcher.sendJson(context, message);
					}
				} else {

					synchronized (lock) {
						this.dispatcher.sendStoredRecords(context, message);
					}
				}

			} catch (Exception e) {
				Logger.error("ReportMessageHandler", e.getMessage());
			}
		}

	}

}
