/*
 * Builds 32-character identifiers. createUuid joins "And", a 17-character timestamp and the app
 * id; createDeviceUuid joins "A", up to 16 characters of the Android id and the current epoch
 * milliseconds. Both then append PaddingUtil.pad output to short values or drop leading characters
 * from long ones.
 */
package com.quararex.auth;

import android.content.Context;

import java.util.Date;

public class UuidUtil {

	/**
	 * create unique token
	 */
	public static String createUuid() {
		String coreVal = "";
		StringBuilder str = new StringBuilder();
		str.append("And");
		str.append(DateUtil.formatTimestamp(new Date()));
		try {
			str.append(WoaConfig.getAppId());
		} catch (Exception e) {
			Logger.errorWithThrowable("E", "uuid error", e);
		}

		coreVal = str.toString();
		// For example, 3 + 17 + a 6-character app id gives 26, so pad(6) is appended. A
		// 20-character app id gives 40, so the first 8 characters are cut and the prefix is lost.
		int _len = 32 - coreVal.length();
		if (_len >= 0) {
			coreVal += PaddingUtil.pad(_len);
		} else {
			_len = _len * -1;
			coreVal = coreVal.substring(_len);
		}
		coreVal = coreVal.toString();

		return coreVal;
	}

	public static String createDeviceUuid(Context context) {
		StringBuilder str = new StringBuilder();
		str.append("A");
		try {
			String _deviceId = PhoneInfo.getAndroidId(context);
			if (_deviceId == null) {
				_deviceId = "";
			}
			if (_deviceId.length() > 16) {
				_deviceId = _deviceId.substring(0, 16);
			}
			str.append(_deviceId);
		} catch (Exception e) {
			Logger.errorWithThrowable("E", "uuid error", e);
		}
		str.append(System.currentTimeMillis());
		String coreVal = str.toString();
		// With a 16-character id and a 13-digit time, the length is 1 + 16 + 13 = 30, so pad(2) is
		// appended.
		int _len = 32 - coreVal.length();
		if (_len >= 0){
			coreVal += PaddingUtil.pad(_len);
		}else {
			_len = _len * -1;
			coreVal = coreVal.substring(_len);
		}
		coreVal = coreVal.toString();
		return coreVal;
	}

}
