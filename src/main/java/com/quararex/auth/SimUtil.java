/*
 * Reads SIM and network facts from TelephonyManager. Each getter logs and swallows exceptions and
 * returns null instead, and the boolean checks build on those getters.
 */
package com.quararex.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

/** SIM相关帮助类 */
public class SimUtil {

	/**
	 * Returns true whenever the telephony service can be obtained; SIM presence itself is not
	 * queried.
	 */
	public static boolean hasSimCard(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("SimUtil", "获取sim卡状态出错: ", e);
		}
		return false;
	}
	
	public static String getSubscriberId(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null service throws here and is caught, so null is returned.
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			Logger.errorWithThrowable("SimUtil", "获取sim卡出错: ", e);
		}
		return imsi;
	}

	/** 获取sim卡所属国家 */
	public static String getSimCountryIso(Context context) {
		String simCountryIso = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			simCountryIso = tm.getSimCountryIso();
		} catch (Exception e) {
			Logger.errorWithThrowable("SimUtil", "获取sim卡所属国家出错: ", e);
		}
		return simCountryIso;
	}

	public static boolean isChinaSim(Context context) {
		final String code = getSimCountryIso(context);
		// Only the exact lowercase "cn" matches.
		if (code != null && "cn".equals(code)) {
			return true;
		} else {
			return false;
		}
	}

	/** 获取sim卡所属运营商 */
	public static String getSimOperator(Context context) {
		String simOperator = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The null service is checked here, so only real failures are logged.
			if (tm != null) {
				simOperator = tm.getSimOperator();
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("SimUtil", "获取sim卡所属运营商出错: ", e);
		}
		return simOperator;
	}

	public static boolean isChinaMobile(Context context) {
		final String simOperator = getSimOperator(context);
		// Any operator code beginning with "460", e.g. "46001", counts; null or empty does not.
		if (simOperator != null && simOperator.startsWith("460")) {
			return true;
		} else {
			return false;
		}
	}

	/** 通过getNetworkOperator获取网络运营商 */
	public static String getNetworkOperator(Context context) {
		String networkOperator = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			networkOperator = tm.getNetworkOperator();
		} catch (Exception e) {
			Logger.errorWithThrowable("SimUtil", "获取网络运营商出错: ", e);
		}
		return networkOperator;
	}

	public static boolean isMainlandNetwork(Context context) {
		final String networkOperator = getNetworkOperator(context);
		// Unlike isChinaMobile, an unknown (null or empty) network operator counts as mainland.
		if (networkOperator == null
		|| StringUtils.isEmpty(networkOperator) || networkOperator.startsWith("460")) {
			return true;
		} else {
			return false;
		}
	}

	/** 获取手机号码 */
	public static String getLine1Number(Context context) {
		String phone = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phone = tm.getLine1Number();
			// Only a null number becomes ""; if the call throws, null is still returned.
			if (phone == null)
				phone = "";
		} catch (Exception e) {
			Logger.errorWithThrowable("SimUtil", "从TelephonyManager中获取手机号码出错: ", e);
		}
		return phone;
	}

}
