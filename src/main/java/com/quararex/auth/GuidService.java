/*
 * Manages the guid/key pair: fetchGuid gets one from the auth server and saves it, with the other
 * reply fields, into ConfigStore. loadGuid and findGuidByPhone read that store back, and
 * refreshGuid and forgetGuid drop the stored guid again.
 */
package com.quararex.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidService {

	/** 从本地获取guid */
	public static KeyProvider loadGuid(Context ctx) {
		return ConfigStore.getKeyProvider(ctx);
	}

	/** 从服务器获取guid */
	static public KeyProvider fetchGuid(Context ctx, String opt) {
		final String imsi = ConfigStore.getImsi(ctx);
		final String host = AppConfig.hosts[AppConfig.hostIndex];
		final String service = AppConfig.servicePath + "/accquirguid/guid.shtm";
		// Without an IMSI the request carries no parameters at all, not even optype.
		String params = "";
		if (imsi != null) {
			params = "ismi=" + imsi;
			params += "&optype=" + opt;
		}

		KeyProvider keyProvider = null;
		// At most two attempts are made. A failed request, empty body, bad JSON or non-zero
		// resultCode falls through to the next one, so after two misses null is returned.
		for (int i = 0; i < 2; ++i) {
			final RequestResult result = AuthRequester.sendRequest(ctx, host, service, params, FormPoster.defaultCharset);
			if (result.isSuccess()) {
				final String response = result.getResponse();
				if (response != null && response.length() > 0) {
					try {
						final JSONObject json = new JSONObject(response);
						final int resultCode = json.optInt("resultCode", -999);
						// A zero resultCode ends the loop even when guid or key is empty, and in
						// that case null is returned without a retry.
						if (resultCode == 0) {
							final String guid = json.optString("guid");
							final String key = json.optString("key");
							if (!StringUtils.isEmpty(guid) && !StringUtils.isBlank(key)) {
								keyProvider = new KeyProvider(guid, key);
								ConfigStore.saveKeyProvider(ctx, keyProvider);
							}
							final String ssn = json.optString("ssn");
							final String ssnlist = json.optString("ssnlist");
							if (!StringUtils.isEmpty(ssn)) {
								ConfigStore.saveSsn(ctx, ssn, ssnlist);
							}
							final String smsLoginStatus = json.optString("smsLoginStatus");
							if (!StringUtils.isEmpty(smsLoginStatus)) {
								ConfigStore.saveSmsLoginStatus(ctx, smsLoginStatus);
							}
							// Server time is applied only when positive; a missing field yields -1
							// and is ignored.
							final long guidtime = json.optLong("guidtime", -1);
							if (guidtime > 0) {
								LogEntry.setTimeOffset(guidtime);
							}
							final String phone = json.optString("phone");
							if (!StringUtils.isEmpty(phone)) {
								ConfigStore.savePhone(ctx, phone);
							}
							break;// 已经获取到数据, 不需要再去重试了
						}
					} catch (JSONException e) {
						Logger.errorWithThrowable("GuidService", "获取guid出错: ", e);
						AuthRequester.getNetworkTypeCode(ctx);
					}
				}
			}
		}

		return keyProvider;
	}

	/**
	 * A null or empty phone returns null without touching ConfigStore.
	 */
	static public KeyProvider findGuidByPhone(Context ctx, String phone) {
		if (!StringUtils.isEmpty(phone)) {
			return ConfigStore.getKeyProviderByPhone(ctx, phone);
		}

		return null;
	}

	/** 刷新guid, 并对数据进行保存 */
	public static void refreshGuid(Context ctx) {
		try {
			// Removes the primary guid of the stored pair from ConfigStore and fetches nothing
			// new; any exception is logged and swallowed, so callers never see it.
			KeyProvider keyProvider = loadGuid(ctx);
			if (keyProvider != null) {
				ConfigStore.forgetGuid(ctx, keyProvider.getPrimary());
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("GuidService", "e", e);
		}
	}

	public static void forgetGuid(Context context, String guid) {
		ConfigStore.forgetGuid(context, guid);
	}

}
