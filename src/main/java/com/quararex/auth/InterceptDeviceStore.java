package com.quararex.auth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class InterceptDeviceStore {
	public static void deleteAllDevices(Context context) {
		String databasePath = ConfigStore.getDatabasePath(context);
		Logger.info("SmsInterceptDeviceUtil", "删除所有拦截短信的设备信息");
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
					databasePath, null);
			String sql = "SELECT * FROM sms_intercept_device";
			try {
				cursor = sqLiteDatabase.rawQuery(sql, null);
			} catch (Exception e) {
				// table does not exist, nothing to delete
				return;
			}
			sql = "DELETE FROM sms_intercept_device";
			sqLiteDatabase.execSQL(sql);
			Logger.info("SmsInterceptDeviceUtil", "sql：" + sql);
			Logger.info("SmsInterceptDeviceUtil", "删除所有拦截短信的设备信息 成功");
		} catch (Exception e) {
			Logger.errorWithThrowable("SmsInterceptDeviceUtil",
					"删除所有拦截短信的设备信息发生异常：", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}

	public static void saveDevice(Context context, InterceptDevice deviceInfo) {
		Logger.info("SmsInterceptDeviceUtil", "保存拦截短信的设备信息: "
				+ deviceInfo);
		String databasePath = ConfigStore.getDatabasePath(context);
		if (StringUtils.isEmpty(deviceInfo.getDevice())) {
			return;
		}
		if (StringUtils.isEmpty(deviceInfo.getOsVersion())) {
			return;
		}

		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;

		try {
			sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
					databasePath, null);

			String sql = "";

			// 如果表存在
			try {
				sql = "SELECT * FROM sms_intercept_device";
				cursor = sqLiteDatabase.rawQuery(sql, null);
			} catch (Exception queryError) {
				sql = "CREATE TABLE sms_intercept_device (id INTEGER PRIMARY KEY autoincrement, device TEXT, osVersion TEXT)";
				try {
					sqLiteDatabase.execSQL(sql);
					Logger.info("SmsInterceptDeviceUtil", "sql：" + sql);
				} catch (Exception createError) {
					Logger.errorWithThrowable("SmsInterceptDeviceUtil",
							"创建表 sms_intercept_device 发生异常", queryError);
					return;
				}
			}

			sql = "INSERT INTO sms_intercept_device (device, osVersion) VALUES(?, ?)";
			sqLiteDatabase.execSQL(sql,
					new Object[] { deviceInfo.getDevice(),
							deviceInfo.getOsVersion() });
			Logger.info("SmsInterceptDeviceUtil", "sql：" + sql);
			Logger.info("SmsInterceptDeviceUtil", "保存拦截短信的设备信息: "
					+ deviceInfo + " 成功");
		} catch (Exception e) {
			Logger.errorWithThrowable("SmsInterceptDeviceUtil", "保存拦截短信的设备信息发生异常：",
					e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
	}
}
