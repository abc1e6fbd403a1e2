package com.quararex.auth;

import android.content.Context;

import com.quararex.login.api.OpenApi;

public class AuthRequester {

	public static int getNetworkTypeCode(Context applicationContext) {
		boolean _iswifi = "WIFI".equals(NetworkUtil.getNetworkType(applicationContext));
		if (_iswifi) {
			return -10801308;
		}
		return -10801306;
	}

	public static RequestResult sendRequest(Context applicationContext, String host, String path, String version, String cmdKey) {
		String netTypeStr = NetworkUtil.getNetworkType(applicationContext);
		if (StringUtils.isEmpty(netTypeStr)) {
			if (NetworkUtil.isWifiEnabled(applicationContext)) {
				return new RequestResult(-10801309);
			}
			return new RequestResult(-10801303);
		}
		version += "&appid=";
		version += WoaConfig.resolveAppId(applicationContext);
		version += "&areaid=";
		version += WoaConfig.getAreaId();
		version += "&clientversion=";
		version += OpenApi.getVersion();
		version += "&endpointos=";
		version += "android";
		ConfigRequestSettings req = new ConfigRequestSettings(host, cmdKey);
		RequestResult lr = req.request(applicationContext, path, version);
		if (lr == null)
			return new RequestResult(-10801307, "resp null");
		Logger.info("HttpClientUtil", "HOST[" + host + "]PATH[" + path
				+ "]REQ[" + version + "]" + " return[" + lr.getCode() + "]");
		return lr;
	}
}
