/*
 * Starts a LogUploadTask for one entry. sendReport skips a null context or entry, while
 * sendReportForced always starts a forced task, even with nulls.
 */
package com.quararex.auth;

import android.content.Context;

public class ReportSender {

	public static void sendReport(Context context, LogEntry log) {
		if (context != null && log != null) {
			new LogUploadTask(context, false).execute(new LogEntry[] { log });
		}
	}

	public static void sendReportForced(Context context, LogEntry log) {
		new LogUploadTask(context, true).execute(new LogEntry[] { log });
	}

}
