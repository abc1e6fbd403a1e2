package com.quararex.auth;

import android.content.Context;

import com.quararex.login.api.OpenApi;

import org.json.JSONObject;

/**
 * 登录成功后交给应用的票据, 以及不用密码的登录: 用保存的会话, 用手机号码和短信验证码.
 * 票据的格式为 DES(账号|时间, guid密钥)|guid, 应用的服务器拿它向通行证换取会话.
 */
public class AuthClient {

	/** 密码登录成功后, 为该账号生成交给应用的票据(不联网) */
	public static AuthResult fetchAuthResult(Context context, String account) {
		KeyProvider keyProvider = GuidService.loadGuid(context);
		if (keyProvider == null || StringUtils.isEmpty(account)) {
			return new AuthResult(-10801003);
		}
		AuthResult result = new AuthResult(0);
		result.token = DesUtils.encrypt(account + "|" + System.currentTimeMillis(), keyProvider, context) + "|"
				+ keyProvider.getPrimary();
		return result;
	}

	/** 用保存的会话登录, 成功时 sessionGuid 为票据 */
	public static AuthResult authenticate(Context context, String account, String token) {
		AuthResult result = post(context, "/passport/tokenlogin.shtm", new String[] { "account", account, "token", token });
		result.sessionGuid = result.token;
		return result;
	}

	/** 用手机号码和短信验证码登录, 成功时 message 为票据 */
	public static AuthResult prepare(Context context, String phone, String code, boolean notify) {
		AuthResult result = post(context, "/mobile/login.shtm", new String[] { "phone", phone, "code", code });
		if (result.code == 0) {
			result.message = result.token;
		}
		return result;
	}

	public static AuthResult authenticate(Context context, String phone, String code, String extra, boolean notify) {
		return prepare(context, phone, code, notify);
	}

	/** 请通行证给该手机号码发送短信验证码 */
	public static AuthResult sendCode(Context context, String phone) {
		return post(context, "/mobile/sendcode.shtm", new String[] { "phone", phone });
	}

	/** 一键登录: 本机已把guid用短信发给通行证, 查询通行证是否收到; 成功时 token 为票据 */
	public static AuthResult smsLogin(Context context) {
		return post(context, "/mobile/smslogin.shtm", new String[0]);
	}

	/** 带上guid, 参数值用guid的密钥加密; 返回 {resultCode, resultMsg, token} */
	private static AuthResult post(Context context, String path, String[] namesAndValues) {
		KeyProvider keyProvider = GuidService.loadGuid(context);
		if (keyProvider == null) {
			keyProvider = GuidService.fetchGuid(context, "212");
			if (keyProvider == null) {
				return new AuthResult(-10801003, OpenApi.getErrorMessage(-10801003));
			}
		}
		String params = "guid=" + keyProvider.getPrimary();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params += "&" + namesAndValues[i] + "="
					+ DesUtils.encrypt(StringUtils.nullToEmpty(namesAndValues[i + 1]), keyProvider, context);
		}
		RequestResult requestResult = AuthRequester.sendRequest(context, AppConfig.activeDomains[AppConfig.woaTypeIndex],
				AppConfig.appDir + path, params, FormPoster.defaultCharset);
		if (!requestResult.isSuccess()) {
			return new AuthResult(requestResult.getCode(), OpenApi.getErrorMessage(requestResult.getCode()));
		}
		try {
			JSONObject json = new JSONObject(requestResult.getResponse());
			AuthResult result = new AuthResult(json.getInt("resultCode"), json.optString("resultMsg"));
			result.token = json.optString("token", null);
			return result;
		} catch (Exception e) {
			Logger.errorWithThrowable("AuthClient", "返回格式错误: " + requestResult.getResponse(), e);
			int code = AuthRequester.getNetworkTypeCode(context);
			return new AuthResult(code, OpenApi.getErrorMessage(code));
		}
	}
}
