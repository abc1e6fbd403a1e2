package com.quararex.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** 会拦截短信的应用列表(表 sms_intercept_app) */
public class InterceptAppStore {

	public static void clear(Context context) {
		SQLiteDatabase db = null;
		try {
			db = open(context);
			db.execSQL("DELETE FROM sms_intercept_app");
		} catch (Exception e) {
			Logger.errorWithThrowable("SmsInterceptAppUtil", "删除所有拦截短信的应用信息发生异常：", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public static void add(Context context, InterceptApp app) {
		if (StringUtils.isEmpty(app.getAppPackage())) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = open(context);
			db.execSQL("INSERT INTO sms_intercept_app (appPackage, appName, appVersion) VALUES(?, ?, ?)",
					new Object[] { app.getAppPackage(), app.getAppName(), app.getAppVersion() });
		} catch (Exception e) {
			Logger.errorWithThrowable("SmsInterceptAppUtil", "保存拦截短信的应用信息发生异常：", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	private static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ConfigStore.getDatabasePath(context), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS sms_intercept_app (id INTEGER PRIMARY KEY autoincrement, appPackage TEXT, appName TEXT, appVersion TEXT)");
		return db;
	}
}
