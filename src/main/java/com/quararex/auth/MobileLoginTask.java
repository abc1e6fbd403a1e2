package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.api.OpenApi;

/**
 * 一键登录: 把guid用短信发到通行证的号码(ssn), 再隔一段时间查询一次, 直到通行证收到短信
 * 或超时. 结果交给 FastLoginCallBack.
 */
@SuppressWarnings("rawtypes")
public class MobileLoginTask extends AsyncTask {
	private Context context;
	private FastLoginCallBack callback;
	private boolean showProgress;
	private String extra;
	private AuthResult result;

	public MobileLoginTask(Context context, FastLoginCallBack callback, boolean showProgress, String extra) {
		this.context = context;
		this.callback = callback;
		this.showProgress = showProgress;
		this.extra = extra;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			LoginState.showProgress(context, "检查通讯网络情况");
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		result = login();
		return null;
	}

	private AuthResult login() {
		KeyProvider keyProvider = GuidService.fetchGuid(context, "212");
		if (keyProvider == null) {
			return new AuthResult(-10801003, OpenApi.getErrorMessage(-10801003));
		}
		String ssn = ConfigStore.getValue(context, "ssn");
		if (StringUtils.isEmpty(ssn) || !SimUtil.hasSimCard(context)) {
			return new AuthResult(-10801016, OpenApi.getErrorMessage(-10801016));
		}
		LoginFlow.start();
		try {
			SmsSender sender = new SmsSender(context);
			sender.sendSms(ssn, keyProvider.getPrimary());
			LoginFlow.setSmsState(true, ssn, keyProvider.getPrimary());
			long deadline = System.currentTimeMillis() + TimeoutConfig.getTryLoginTimeout(context);
			long interval = TimeoutConfig.getFirstTryInterval(context);
			while (LoginFlow.isWaiting() && System.currentTimeMillis() < deadline) {
				Thread.sleep(interval);
				interval = TimeoutConfig.getNextTryInterval(context);
				if (sender.getStatus() == -10801016) {
					return new AuthResult(-10801016, OpenApi.getErrorMessage(-10801016));
				}
				AuthResult polled = AuthClient.smsLogin(context);
				if (polled.code != -10801005) {
					return polled;
				}
			}
			return new AuthResult(-10801005, OpenApi.getErrorMessage(-10801005));
		} catch (Exception e) {
			Logger.errorWithThrowable("MobileLoginTask", "一键登录出错", e);
			return new AuthResult(-10801016, OpenApi.getErrorMessage(-10801016));
		} finally {
			LoginFlow.cancelPending();
			LoginFlow.stopWaiting();
		}
	}

	@Override
	protected void onPostExecute(Object unused) {
		if (showProgress) {
			LoginState.dismissProgress();
		}
		callback.onResult(result.code, result.message, result.token);
	}
}
