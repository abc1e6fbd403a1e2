/*
 * Builds and sends form-encoded requests after checking connectivity, and maps the current network
 * type to an integer code. sendRequest appends the app id, area id, client version and OS fields
 * to the caller's body. It then posts the body through FormPoster and logs the host, path, full
 * body and result code before returning the result.
 */
package com.quararex.auth;

import android.content.Context;

import com.quararex.login.api.OpenApi;

public class AuthRequester {

	public static int getNetworkTypeCode(Context applicationContext) {
		// Only the exact string "WIFI" from NetworkUtil counts; any other type, including null,
		// yields the second code.
		boolean _iswifi = "WIFI".equals(NetworkUtil.getNetworkType(applicationContext));
		if (_iswifi) {
			return -10801308;
		}
		return -10801306;
	}

	public static RequestResult sendRequest(Context applicationContext, String host, String path, String body, String charset) {
		String netTypeStr = NetworkUtil.getNetworkType(applicationContext);
		// An empty type means there is no usable network, so no request is sent and the error code
		// depends only on whether Wi-Fi is enabled.
		if (StringUtils.isEmpty(netTypeStr)) {
			if (NetworkUtil.isWifiEnabled(applicationContext)) {
				return new RequestResult(-10801309);
			}
			return new RequestResult(-10801303);
		}
		// Each field is joined with a leading '&' and its value is appended as is, without URL
		// encoding, so the caller's body must already be form-encoded without a trailing '&'.
		body += "&appid=";
		body += WoaConfig.resolveAppId(applicationContext);
		body += "&areaid=";
		body += WoaConfig.getAreaId();
		body += "&clientversion=";
		body += OpenApi.getVersion();
		body += "&endpointos=";
		body += "android";
		FormPoster req = new FormPoster(host, charset);
		RequestResult lr = req.request(applicationContext, path, body);
		// A null response becomes an error result, so every path of this method returns a non-null
		// result.
		if (lr == null)
			return new RequestResult(-10801307, "resp null");
		Logger.info("HttpClientUtil", "HOST[" + host + "]PATH[" + path
				+ "]REQ[" + body + "]" + " return[" + lr.getCode() + "]");
		return lr;
	}
}
