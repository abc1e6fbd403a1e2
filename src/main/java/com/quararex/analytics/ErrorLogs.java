/*
 * Collects crash lines from the device log. It runs logcat with -d to dump and exit, -v time for
 * timestamps and -s to keep only AndroidRuntime at error level. The output is read through
 * FileUtils.readStream with newline separators. The log buffer is then cleared with logcat -c, so
 * the same entries are not read twice.
 */
package com.quararex.analytics;

import java.io.InputStream;

/**
 * Get System errlog
 */
public class ErrorLogs {
	public static String readErrorLog() {
		String unCaughtExceptionLog = null;
		try {
			Process process = Runtime.getRuntime().exec("logcat -d -v time -s AndroidRuntime:E");
			InputStream uncaughtExceptionStream = process.getInputStream();
			unCaughtExceptionLog = FileUtils.readStream(uncaughtExceptionStream, true);
			// Drops leading lines starting with "---", such as logcat's buffer banner lines, one
			// line per pass.
			while (unCaughtExceptionLog.startsWith("---")) {
				if (unCaughtExceptionLog.indexOf('\n') != -1)
					unCaughtExceptionLog = unCaughtExceptionLog.substring(unCaughtExceptionLog.indexOf('\n') + 1);
			}

			if (unCaughtExceptionLog != null || unCaughtExceptionLog.length() != 0) {
				Runtime.getRuntime().exec("logcat -c");

			}
			return unCaughtExceptionLog;
		} catch (Exception e) {
		}
		return unCaughtExceptionLog;
	}

}
