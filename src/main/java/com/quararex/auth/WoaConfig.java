package com.quararex.auth;

import android.content.Context;

public class WoaConfig {
	private static String appId;
	private static String productId;
	private static String channelId;
	private static String deviceId;
	private static String sessionKey = null;
	private static String macAddress;
	private static String apiVersion = "1";

	/**
	 * @return the macAddress
	 */
	public static String getMacAddress() {
		return macAddress;
	}


	/**
	 * @return the deviceId
	 */
	public static String getDeviceId() {
		return deviceId;
	}

	public static String resolveDeviceId(Context context) {
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = AppInfoUtils.getVersionCode(context);
		}
		return deviceId;

	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public static void setAppId(String appId) {
		WoaConfig.appId = appId;
	}

	public static String resolveMacAddress(Context context) {
		if (StringUtils.isEmpty(macAddress)) {
			macAddress = AppInfoUtils.getVersionName(context);
		}
		return macAddress;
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
		Logger.enabled = logEnabled != null && !"0".equals(logEnabled);
	}

	/**
	 * @return the sessionKey
	 */
	public static String getSessionKey() {
		return sessionKey;
	}

	/**
	 * @return the apiVersion
	 */
	public static String getApiVersion() {
		return apiVersion;
	}

}
