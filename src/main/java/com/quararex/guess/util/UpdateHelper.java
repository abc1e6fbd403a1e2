package com.quararex.guess.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** The new version is had from the market's page of the app. */
public class UpdateHelper {
	static final String KEY_REMINDED = "update_reminded";
	private static final long REMIND_INTERVAL = 24L * 60 * 60 * 1000;

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("update", Context.MODE_PRIVATE);
	}

	/** False for a day after the update dialog was answered (ActivityHelper.dismissUpdateReminder). */
	public static boolean canAutoUpdate(Context context) {
		long reminded = prefs(context).getLong(KEY_REMINDED, 0L);
		return System.currentTimeMillis() - reminded >= REMIND_INTERVAL;
	}

	public static void startUpdate(Activity activity) {
		showUpdateDetail(activity);
	}

	public static void showUpdateDetail(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no market app on the device
		}
	}
}
