package com.quararex.auth;

import com.quararex.sdk.callback.ProgressCallback;

public class DelegatingCallback implements ProgressCallback {
	private ProgressCallback delegate;

	public DelegatingCallback(ProgressCallback callback) {
		super();

		if (callback instanceof DelegatingCallback) {
			delegate = ((DelegatingCallback) callback).delegate;
		} else {
			delegate = callback;
		}
	}

	@Override
	public void onResult(int code, String message, String extra, String sessionId) {
		AutoTestSender.report(AutoTestSender.lastOp, AutoTestSender.callbackOp, false,
				new String[]{AutoTestSender.codeKey,"message","sessionId"}, 
				new Object[]{code,message,sessionId});
		delegate.onResult(code, message, extra, sessionId);
	}
}
