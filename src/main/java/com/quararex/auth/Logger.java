/*
 * Static logging helpers that send each message three ways when enabled: to the Android log under
 * the combined "Total" tag with the caller's tag prefixed, appended to a file on external storage,
 * and to the Android log under the caller's own tag. Each returns the last Log call's result, or 0
 * when disabled.
 */
package com.quararex.auth;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class Logger {
	/**
	 * Switch checked by every public method; when false, nothing is logged or written and 0 is
	 * returned.
	 */
	public static boolean enabled = true;

	public static int verbose(String tag, String msg) {
		int i = 0;
		if (enabled) {
			Log.v("Total", new StringBuilder(String.valueOf(tag)).append(
					" -- ").append(msg).toString());
			writeToFile(tag + " -- " + msg);
			i = Log.v(tag, msg);
		}
		return i;
	}

	public static int infoWithThrowable(String tag, String msg, Throwable tr) {
		int i = 0;
		if (enabled) {
			Log.i("Total", tag + " -- " + msg, tr);
			// The throwable's message is appended to the file line, so a null tr throws
			// NullPointerException here.
			writeToFile(tag + " -- " + msg + " " + tr.getMessage());
			i = Log.i(tag, msg, tr);
		}
		return i;
	}

	/**
	 * Writes a timestamp line and then the text to snda/log/woa.log under external storage,
	 * creating the directory first.
	 */
	private static void writeToFile(String info) {
		if (Environment.getExternalStorageDirectory() != null) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "snda"
					+ File.separator + "log";
			File vPath = new File(path);
			if (!vPath.isDirectory()) {
				if (!vPath.mkdirs())
					vPath.mkdirs();
			}
			FileWriter out = null;
			try {
				// Append mode lets entries accumulate across calls instead of overwriting the
				// file.
				out = new FileWriter(path + File.separator + "woa.log", true);
				out.write(new Date() + "\n");
				out.write(info + "\n");

				out.close();
			} catch (IOException e) {
				// Write failures are logged under a separate tag and swallowed, so callers never
				// see them.
				Log.e("crash handler", "load file failed...", e.getCause());
			}
		}
	}

	public static int debug(String tag, String msg) {
		int i = 0;
		if (enabled) {
			Log.d("Total", tag + " -- " + msg);
			writeToFile(tag + " -- " + msg);
			i = Log.d(tag, msg);
		}
		return i;
	}

	public static int errorWithThrowable(String tag, String msg, Throwable tr) {
		int i = 0;
		if (enabled) {
			Log.e("Total", tag + " -- " + msg, tr);
			writeToFile(tag + " -- " + msg + " " + tr.getMessage());
			i = Log.e(tag, msg, tr);
		}
		return i;
	}

	public static int info(String tag, String msg) {
		int i = 0;
		if (enabled) {
			Log.i("Total", tag + " -- " + msg);
			writeToFile(tag + " -- " + msg);
			i = Log.i(tag, msg);
		}
		return i;
	}

	public static int warn(String tag, String msg) {
		int i = 0;
		if (enabled) {
			Log.w("Total", tag + " -- " + msg);
			writeToFile(tag + " -- " + msg);
			i = Log.w(tag, msg);
		}
		return i;
	}

	public static int error(String tag, String msg) {
		int i = 0;
		if (enabled) {
			Log.e("Total", tag + " -- " + msg);
			writeToFile(tag + " -- " + msg);
			i = Log.e(tag, msg);
		}
		return i;
	}
}
