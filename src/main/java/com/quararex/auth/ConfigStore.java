package com.quararex.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/** sdk保存在本机的配置和状态(SharedPreferences "woa_config") */
public class ConfigStore {

	/** 其他应用通过广播同步过来的最近一条数据 */
	public static String lastData;

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("woa_config", Context.MODE_PRIVATE);
	}

	/** 载入保存的配置: 配置接口下发的公钥 */
	public static void loadConfig(Context context) {
		String publicKey = getValue(context, "publicKey");
		if (StringUtils.isNotEmpty(publicKey) && publicKey.indexOf('|') > 0) {
			RsaEncryptor.setKeyAndVersion(publicKey.substring(publicKey.indexOf('|') + 1),
					publicKey.substring(0, publicKey.indexOf('|')));
		}
	}

	public static String getImsi(Context context) {
		String imsi = SimUtil.getSubscriberId(context);
		if (StringUtils.isNotEmpty(imsi)) {
			setValue(context, "imsi", imsi, true);
		}
		return imsi;
	}

	public static String getStoredValue(Context context, String key) {
		return getValue(context, key);
	}

	public static String getChannel(Context context) {
		return WoaConfig.resolveChannelId(context);
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getDatabasePath(Context context) {
		return context.getFilesDir().getPath() + "/snda_woa.db";
	}

	public static String getValue(Context context, String key) {
		if (context == null) {
			return null;
		}
		return prefs(context).getString(key, null);
	}

	/** defaultFirst 为真时调用者用自己的默认值, 返回null */
	public static String readValue(Context context, String key, boolean defaultFirst) {
		return defaultFirst ? null : getValue(context, key);
	}

	/** overwrite 为假时不覆盖已有的值 */
	public static void setValue(Context context, String key, String value, boolean overwrite) {
		setValue(context, key, value, overwrite, false);
	}

	/** commitNow 为真时同步写入 */
	public static void setValue(Context context, String key, String value, boolean overwrite, boolean commitNow) {
		if (!overwrite && getValue(context, key) != null) {
			return;
		}
		SharedPreferences.Editor editor = prefs(context).edit().putString(key, value);
		if (commitNow) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	private static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public static KeyProvider getKeyProvider(Context context) {
		String guid = getValue(context, "guid");
		String key = getValue(context, "guid_key");
		if (StringUtils.isEmpty(guid) || StringUtils.isEmpty(key)) {
			return null;
		}
		return new KeyProvider(guid, key);
	}

	public static void saveKeyProvider(Context context, KeyProvider keyProvider) {
		prefs(context).edit().putString("guid", keyProvider.getPrimary())
				.putString("guid_key", keyProvider.getSecondary()).commit();
	}

	/** 绑定过该手机号码的guid */
	public static KeyProvider getKeyProviderByPhone(Context context, String phone) {
		String value = getValue(context, "guid_" + phone);
		if (StringUtils.isEmpty(value) || value.indexOf('|') < 0) {
			return null;
		}
		return new KeyProvider(value.substring(0, value.indexOf('|')), value.substring(value.indexOf('|') + 1));
	}

	/** 服务器说这个guid已失效: 不再使用它, 下次重新获取 */
	public static void forgetGuid(Context context, String guid) {
		KeyProvider keyProvider = getKeyProvider(context);
		if (keyProvider != null && keyProvider.getPrimary().equals(guid)) {
			prefs(context).edit().remove("guid").remove("guid_key").commit();
		}
	}

	public static void saveSsn(Context context, String ssn, String ssnlist) {
		prefs(context).edit().putString("ssn", ssn).putString("ssnlist", ssnlist).apply();
	}

	public static void saveSmsLoginStatus(Context context, String status) {
		setValue(context, "smsLoginStatus", status, true);
	}

	/** 本机号码, 当前的guid也记在这个号码名下 */
	public static void savePhone(Context context, String phone) {
		setValue(context, "phone", phone, true);
		KeyProvider keyProvider = getKeyProvider(context);
		if (keyProvider != null) {
			setValue(context, "guid_" + phone, keyProvider.getPrimary() + "|" + keyProvider.getSecondary(), true);
		}
	}

	public static void saveMobile(Context context, String mobile) {
		setValue(context, "mobile", mobile, true);
	}

	/** 保存登录反馈得到的会话, 供下次免输入登录 */
	public static void saveSession(Context context, String mobile, SessionInfo session) {
		prefs(context).edit().putString("session_mobile", mobile).putInt("session_kind", session.getKind())
				.putString("session_key", session.getKey()).putString("session_value", session.getValue())
				.putLong("session_time", session.getTimestamp()).commit();
	}

	public static SessionInfo getSessionInfo(Context context) {
		SharedPreferences prefs = prefs(context);
		String key = prefs.getString("session_key", null);
		String value = prefs.getString("session_value", null);
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			return null;
		}
		return new SessionInfo(key, value, prefs.getLong("session_time", 0L), prefs.getInt("session_kind", 0));
	}

	public static void clearSession(Context context) {
		prefs(context).edit().remove("session_mobile").remove("session_kind").remove("session_key")
				.remove("session_value").remove("session_time").commit();
	}

	public static void setLoginFlag(Context context, boolean flag) {
		setValue(context, "loginFlag", String.valueOf(flag), true);
	}

	public static void clearLoginFlag(Context context) {
		remove(context, "loginFlag");
	}

	public static void clearBindFlag(Context context) {
		remove(context, "bindFlag");
	}

	public static void setVerified(Context context, boolean verified) {
		setValue(context, "verified", String.valueOf(verified), true);
	}

	public static void saveCommandData(Context context, String data) {
		setValue(context, "commandData", data, true);
	}

	public static void saveTimestamp(Context context, String token, long timestamp) {
		prefs(context).edit().putString("timestamp_token", token).putLong("timestamp", timestamp).apply();
	}
}
