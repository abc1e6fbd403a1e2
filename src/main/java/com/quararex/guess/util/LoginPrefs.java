package com.quararex.guess.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switches for message notifications and what the app remembers
 * about messages and the login.
 */
public class LoginPrefs {
	private static final String PREFS = "login";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static boolean get(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	private static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	private static long get(Context context, String key, long def) {
		return prefs(context).getLong(key, def);
	}

	private static void put(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	private static int get(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	private static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean isFollowNotify(Context context) {
		return get(context, "follow_notify", true);
	}

	public static void setFollowNotify(Context context, boolean on) {
		put(context, "follow_notify", on);
	}

	public static boolean isReplyNotify(Context context) {
		return get(context, "reply_notify", true);
	}

	public static void setReplyNotify(Context context, boolean on) {
		put(context, "reply_notify", on);
	}

	public static boolean isAtNotify(Context context) {
		return get(context, "at_notify", true);
	}

	public static void setAtNotify(Context context, boolean on) {
		put(context, "at_notify", on);
	}

	public static boolean isDailyActivity(Context context) {
		return get(context, "daily_activity", true);
	}

	public static void setDailyActivity(Context context, boolean on) {
		put(context, "daily_activity", on);
	}

	public static boolean isDailyScheduled(Context context) {
		return get(context, "daily_scheduled", false);
	}

	public static void setDailyScheduled(Context context, boolean scheduled) {
		put(context, "daily_scheduled", scheduled);
	}

	public static boolean isSoundEnabled(Context context) {
		return get(context, "sound", true);
	}

	public static void setSoundEnabled(Context context, boolean on) {
		put(context, "sound", on);
	}

	public static boolean isVibrateEnabled(Context context) {
		return get(context, "vibrate", true);
	}

	public static void setVibrateEnabled(Context context, boolean on) {
		put(context, "vibrate", on);
	}

	public static long getLastMessageId(Context context) {
		return get(context, "last_message_id", 0L);
	}

	public static void setLastMessageId(Context context, long id) {
		put(context, "last_message_id", id);
	}

	public static long getLastNoticeId(Context context) {
		return get(context, "last_notice_id", 0L);
	}

	public static void setLastNoticeId(Context context, long id) {
		put(context, "last_notice_id", id);
	}

	public static int getNewMessageCount(Context context) {
		return get(context, "new_message_count", 0);
	}

	public static void setNewMessageCount(Context context, int count) {
		put(context, "new_message_count", count);
	}

	public static int getNotifyIndex(Context context) {
		return get(context, "notify_index", 0);
	}

	public static void setNotifyIndex(Context context, int index) {
		put(context, "notify_index", index);
	}

	/** 0 none (device account), 1 passport, 2 Weibo. */
	public static int getLoginType(Context context) {
		return get(context, "login_type", 0);
	}

	public static void setLoginType(Context context, int type) {
		put(context, "login_type", type);
	}

	public static void setLastLoginTime(Context context, long time) {
		put(context, "last_login_time", time);
	}

	public static void setUserId(Context context, long userId) {
		put(context, "user_id", userId);
	}

	/**
	 * Set on logout: the account page is opened on the next start
	 * (read once by TaskUtils.needsAccountPage).
	 */
	public static void setLoggedIn(Context context, boolean show) {
		put(context, KEY_ACCOUNT_PAGE, show);
	}

	static final String KEY_ACCOUNT_PAGE = "show_account_page";
}
