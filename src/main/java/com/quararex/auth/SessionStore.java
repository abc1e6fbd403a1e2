package com.quararex.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** 通行证登录的账号和会话(SharedPreferences "woa_session"; 不需保存的值只留在内存) */
public class SessionStore {
	private static final Map memory = new HashMap();
	private static Context appContext;

	private static SharedPreferences prefs(Context context) {
		appContext = context.getApplicationContext();
		return appContext.getSharedPreferences("woa_session", Context.MODE_PRIVATE);
	}

	/** 保存的会话密钥, 用于免密码登录 */
	public static String getSessionKey(Context context) {
		return get(context, "session_key");
	}

	public static String get(Context context, String key) {
		synchronized (memory) {
			if (memory.containsKey(key)) {
				return (String) memory.get(key);
			}
		}
		return context == null ? null : prefs(context).getString(key, null);
	}

	/** persist 为假时只保存在内存中 */
	public static void put(Context context, String key, String value, boolean persist) {
		if (persist && context != null) {
			synchronized (memory) {
				memory.remove(key);
			}
			prefs(context).edit().putString(key, value).commit();
		} else {
			synchronized (memory) {
				memory.put(key, value);
			}
		}
	}

	public static void setFlag(Context context, String key, boolean flag) {
		put(context, key + "_flag", String.valueOf(flag), true);
	}

	public static void putSession(Context context, String account, SessionInfo session) {
		prefs(context).edit().putString("session_account", account).putString("session_key", session.getValue())
				.putLong("session_time", session.getTimestamp()).commit();
	}

	public static void clearSession(Context context) {
		prefs(context).edit().remove("session_account").remove("session_key").remove("session_time").commit();
	}

	public static void clearAccount(Context context) {
		prefs(context).edit().remove("pt").remove("tempt").commit();
	}

	public static void remove(String key) {
		synchronized (memory) {
			memory.remove(key);
		}
		if (appContext != null) {
			prefs(appContext).edit().remove(key).commit();
		}
	}
}
