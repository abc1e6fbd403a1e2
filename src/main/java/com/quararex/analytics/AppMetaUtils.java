/*
 * Reads values from the application's manifest meta-data, here the channel and key entries. Both
 * public getters go through getMetaData. getMetaData loads the ApplicationInfo on first use and
 * keeps it in a static field. It returns null when that info can't be loaded, when the bundle is
 * absent or when the key is missing.
 */
package com.quararex.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaUtils {

	/**
	 * Get Channel ID.
	 */
	public static String getChannel(Context ctx) {
		return getMetaData(ctx, "APPLICATION_CHANNEL");
	}

	/**
	 * Get Meta data.
	 */
	private static String getMetaData(Context context, String key) {
		String result = null;
		// A failed load leaves the cache null, so the next call tries again rather than keeping
		// the failure.
		if (null == cachedAppInfo) {
			cachedAppInfo = loadApplicationInfo(context);
		}

		if (null != cachedAppInfo) {
			Bundle metaData = cachedAppInfo.metaData;
			if (metaData != null) {
				if (metaData.containsKey(key)) {
					// toString turns any stored value type, such as a numeric meta-data entry,
					// into text.
					result = metaData.get(key).toString();
				}
			}
		}
		return result;
	}

	/**
	 * Get Application Key.
	 */
	public static String getAppKey(Context ctx) {
		return getMetaData(ctx, "APPLICATION_KEY");
	}

	private static ApplicationInfo loadApplicationInfo(Context context) {
		ApplicationInfo appInfo = null;
		try {
			// Without GET_META_DATA the returned info's metaData bundle is not filled in.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	private static ApplicationInfo cachedAppInfo = null;

}
