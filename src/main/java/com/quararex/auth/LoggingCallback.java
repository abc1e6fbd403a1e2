package com.quararex.auth;

import com.quararex.sdk.callback.ApiCallback;

/**
 * 对 callback 进行封装，用于日志收集。不能嵌套包装。
 * 
 */
public class LoggingCallback implements ApiCallback {
    private ApiCallback delegate = null;

    public LoggingCallback(ApiCallback callback) {
        if (callback instanceof LoggingCallback) {
            this.delegate = ((LoggingCallback) callback).delegate;
        } else {
            this.delegate = callback;
        }
    }

    @Override
    public void onSuccess(int code, String message, String sessionId) {
        AutoTestSender.report(AutoTestSender.lastOp,
                AutoTestSender.callbackOp,
                false,
                new String[]{AutoTestSender.codeKey, "message", "sessionId"},
                new Object[]{code, message, sessionId});
        this.delegate.onSuccess(code, message, sessionId);
    }

    @Override
    public void onSuccessList(int code, String message, String guid, String[] eCard) {
        AutoTestSender.report(AutoTestSender.lastOp,
                AutoTestSender.callbackOp,
                false,
                new String[]{AutoTestSender.codeKey, "message", "guid", "eCard"},
                new Object[]{code, message, guid, StringUtils.join(eCard)});
        this.delegate.onSuccessList(code, message, guid, eCard);
    }

    @Override
    public void onFailure(int code, String message, String guid, String key) {
        AutoTestSender.report(AutoTestSender.lastOp,
                AutoTestSender.callbackOp,
                false,
                new String[]{AutoTestSender.codeKey, "message", "guid", "ekey"},
                new Object[]{code, message, guid, key});
        this.delegate.onFailure(code, message, guid, key);
    }

    @Override
    public void onError(int code, String message, String guid, String url) {
        AutoTestSender.report(AutoTestSender.lastOp,
                AutoTestSender.callbackOp,
                false,
                new String[]{AutoTestSender.codeKey, "message", "guid", "url"},
                new Object[]{code, message, guid, url});
        this.delegate.onError(code, message, guid, url);
    }
}
