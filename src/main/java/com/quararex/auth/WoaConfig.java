/*
 * Holds process-wide app identity values in static fields. The resolve methods load the app id,
 * product id, channel id, version code and version name from AppInfoUtils on first use and cache
 * them. They look the value up again while the cached value is empty. The plain getters return
 * whatever is cached, which is null before a resolve or setter call. initLogSwitch enables Logger
 * for any woa_key_showlog value other than a missing key or "0".
 */
package com.quararex.auth;

import android.content.Context;

public class WoaConfig {
	/**
	 * Either set directly by setAppId or filled by resolveAppId; getAppId never loads it.
	 */
	private static String appId;
	private static String productId;
	private static String channelId;
	private static String versionCode;
	private static String sessionKey = null;
	private static String versionName;
	/**
	 * Defaults to "1" and has no setter in this class, so getAreaId always returns "1".
	 */
	private static String areaId = "1";

	/**
	 * @return the versionName
	 */
	public static String getVersionName() {
		return versionName;
	}


	/**
	 * @return the versionCode
	 */
	public static String getVersionCode() {
		return versionCode;
	}

	public static String resolveVersionCode(Context context) {
		// Only an empty cached code triggers a lookup, so a lookup that yields an empty value is
		// repeated on the next call.
		if (StringUtils.isEmpty(versionCode)) {
			versionCode = AppInfoUtils.getVersionCode(context);
		}
		return versionCode;

	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public static void setAppId(String appId) {
		WoaConfig.appId = appId;
	}

	public static String resolveVersionName(Context context) {
		if (StringUtils.isEmpty(versionName)) {
			versionName = AppInfoUtils.getVersionName(context);
		}
		return versionName;
	}

	/**
	 * @param sessionKey
	 *            the sessionKey to set
	 */
	public static void setSessionKey(String sessionKey) {
		WoaConfig.sessionKey = sessionKey;
	}

	/**
	 * @return the appId
	 */
	public static String getAppId() {
		return appId;
	}

	public static String resolveAppId(Context context) {
		if (StringUtils.isEmpty(appId)) {
			// A non-empty value from setAppId takes precedence and is never replaced by the
			// manifest meta-data.
			appId = AppInfoUtils.getMetaData(context, "woa_key_appid");
		}
		return appId;
	}


	/**
	 * @return the productId
	 */
	public static String resolveProductId(Context context) {
		if (StringUtils.isEmpty(productId)) {
			productId = AppInfoUtils.getMetaData(context,
					"woa_key_productid");
		}
		return productId;
	}

	/**
	 * @return the channelId
	 */
	public static String resolveChannelId(Context context) {
		if (StringUtils.isEmpty(channelId)) {
			channelId = AppInfoUtils.getMetaData(context, "woa_key_channelid");
		}
		return channelId;
	}

	public static void initLogSwitch(Context context) {
		String logEnabled = AppInfoUtils.getMetaData(context, "woa_key_showlog");
		// For example, "1" or "true" enables logging, while "0" or a missing key disables it.
		Logger.enabled = logEnabled != null && !"0".equals(logEnabled);
	}

	/**
	 * @return the sessionKey
	 */
	public static String getSessionKey() {
		return sessionKey;
	}

	/**
	 * @return the areaId
	 */
	public static String getAreaId() {
		return areaId;
	}

}
