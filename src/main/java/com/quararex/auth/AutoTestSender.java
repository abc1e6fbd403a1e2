/*
 * Collects login-flow events as JSON and posts them as a URL-encoded form to a self-check
 * endpoint. It does this only when the active domain array is not the production one. init stores
 * the application context and device ID. report tracks the current operation name, starts a new
 * context on the init op, builds the JSON from parallel key/value arrays and starts a JsonSendTask
 * on a new thread. send numbers each message and posts it through AuthRequester. All state is
 * static, so every caller in the process shares one context ID and one sequence counter.
 */
package com.quararex.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AutoTestSender {
    /**
     * Operation names used as name/opName values in reports; callers combine them into keys such
     * as mobileLogin.callback.
     */
    public static String loginOp = "login";
    public static String loginByUserIdOp = "loginByUserId";
    public static String apiOp = "api";
    public static String autoLoginOp = "autoLogin";
    public static String mobileAutoLoginOp = "mobileAutoLogin";
    public static String mobileLoginOp = "mobileLogin";
    public static String expLoginOp = "expLogin";
    public static String customMobileLoginOp = "customMobileLogin";
    public static String validateCodeLoginOp = "validateCodeLogin";
    public static String pwdLoginOp = "pwdLogin";
    public static String eCardLoginOp = "eCardLogin";
    public static String eKeyLoginOp = "eKeyLogin";
    public static String ptVerifyCodeLoginOp = "ptVerifyCodeLogin";
    public static String fastLoginOp = "fastLogin";
    /**
     * Starts as null; report treats a null or empty name as keeping the previous currentOp.
     */
    public static String lastOp = null;
    public static String initOp = "init";
    public static String callbackOp = "callback";
    public static String loginFeedBackOp = "loginFeedBack";
    public static String codeKey = "code";
    public static String loginOkOp = "loginOk";
    public static String resultCodeKey = "resultCode";
    public static String tokenKey = "token";
    /**
     * A reference comparison of the two arrays, evaluated once at class load; when it is false,
     * init and report return without doing anything.
     */
    private static boolean enabled = AppConfig.activeDomains != AppConfig.prodDomains;
    private static String currentOp = "";
    /**
     * Per-context request counter: reset to 1 by the init op and incremented under the class lock
     * in send.
     */
    private static int seqNo = 1;
    /**
     * Empty until the first init op; while it is empty, send only logs messages and never posts
     * them.
     */
    private static String contextId = "";
    private static boolean tokenSent = false;
    private static String imei;
    private static Context appContext;

    /**
     * Null or empty input gives an empty string; the one-argument URLEncoder.encode uses the
     * platform default charset.
     */
    private static String urlEncode(final String s) {
        return (s != null && !"".equals(s)) ? URLEncoder.encode(s) : "";
    }

    public static void init(final Context context) {
        if (AutoTestSender.enabled) {
            AutoTestSender.appContext = context;
            try {
                // getDeviceId can throw, for example without phone-state permission; the catch
                // logs it, imei stays null and urlEncode turns it into an empty imei field.
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    AutoTestSender.imei = telephonyManager.getDeviceId();
                }
            } catch (Exception ex) {
                Logger.errorWithThrowable("AutoTestSender", "e", ex);
            }
        }
    }

    public static void report(final String name, final String opName, final boolean needUi,
                              final String[] keys, final Object[] values) {
        if (AutoTestSender.enabled) {
            if (name != null && !"".equals(name)) {
                // A null or empty name keeps the previous currentOp, so later events inherit the
                // last named operation.
                AutoTestSender.currentOp = name;
            }
            // Copied to a local so the background task gets the value at call time, even if
            // another report changes the static field.
            final String currentOp = AutoTestSender.currentOp;
            // The init op starts a new reporting context: a fresh UUID, the sequence restarted at
            // 1 and tokenSent cleared.
            if (AutoTestSender.initOp.equals(opName)) {
                AutoTestSender.contextId = UuidUtil.createUuid();
                AutoTestSender.seqNo = 1;
                AutoTestSender.tokenSent = false;
            }
            try {
                final JSONObject jsonObject = new JSONObject();
                // Null or mismatched arrays produce an empty JSON object rather than an error.
                if (keys != null && values != null && keys.length == values.length) {
                    for (int i = 0; i < keys.length; ++i) {
                        jsonObject.put(keys[i], values[i]);
                    }
                }
                // optInt returns -1 when resultCode is absent, so the token is replaced only for
                // an explicit resultCode of 0.
                if (jsonObject.optInt("resultCode", -1) == 0) {
                    if (AutoTestSender.autoLoginOp.equals(currentOp)
                            && AutoTestSender.loginFeedBackOp.equals(opName) && AutoTestSender.tokenSent) {
                        jsonObject.put("token", "pwd autologin 没有token");
                    }
                    // For password, e-card and e-key logins, a successful loginFeedBack gets its
                    // token field set to a fixed text.
                    if ((AutoTestSender.pwdLoginOp.equals(currentOp)
							|| AutoTestSender.eCardLoginOp.equals(currentOp) || AutoTestSender.eKeyLoginOp
							.equals(currentOp)) && AutoTestSender.loginFeedBackOp.equals(opName)) {
                        jsonObject.put("token", "pwdlogin 没有token");
                    }
                }
                // Each report gets its own thread, so the caller does not wait on network I/O;
                // sends can finish in any order, but reqIds are still taken under a lock.
                new Thread(new JsonSendTask(currentOp, opName, needUi, jsonObject)).start();
            } catch (Exception ex) {
                Logger.errorWithThrowable("AutoTestSender", "e", ex);
            }
        }
    }

    static void send(final String name, final String opName, final boolean needUi, final JSONObject jsonObject) {
        // Without a context ID, meaning no init op has run yet, the message is only logged.
        if (StringUtils.isEmpty(AutoTestSender.contextId)) {
            Logger.verbose("AutoTestSender", name + " " + opName + " " + jsonObject.toString() + " 没有contextid");
        } else {
            final String appId = WoaConfig.getAppId();
            final String sendTime = "" + System.currentTimeMillis();
            final String needUiFlag = "" + (needUi ? 1 : 0);
            final String reqId;
            // Post-increment under the class lock, so concurrent sends get distinct reqIds 1, 2,
            // 3… in the order they reach the lock.
            synchronized (AutoTestSender.class) {
                reqId = "" + AutoTestSender.seqNo++;
            }
            final String body = jsonObject.toString();

            // Form fields, each URL-encoded; clientVersion and endpointOS are fixed values.
            final String url = AppConfig.appDir + "/selfchk/send.shtm";
            final StringBuilder sb = new StringBuilder();
            sb.append("appId=").append(urlEncode(appId)).append("&");
            sb.append("imei=").append(urlEncode(AutoTestSender.imei))
                    .append("&");
            sb.append("reqId=").append(urlEncode(reqId)).append("&");
            sb.append("needUI=").append(urlEncode(needUiFlag)).append("&");
            sb.append("clientVersion=")
                    .append(urlEncode("2.3.13"))
                    .append("&");
            sb.append("endpointOS=").append(urlEncode("android"))
                    .append("&");
            sb.append("sendTime=").append(urlEncode(sendTime)).append("&");
            sb.append("contextId=")
                    .append(urlEncode(AutoTestSender.contextId)).append("&");
            sb.append("name=").append(urlEncode(name)).append("&");
            sb.append("opName=").append(urlEncode(opName)).append("&");
            sb.append("body=").append(urlEncode(body));
            Logger.verbose("AutoTestSender",
                    sb.toString() + " " + jsonObject.toString());
            // The host is picked from activeDomains by woaTypeIndex; nothing is sent until init
            // has stored a context.
            final String host = AppConfig.activeDomains[AppConfig.woaTypeIndex];
            if (AutoTestSender.appContext != null) {
                AuthRequester.sendRequest(AutoTestSender.appContext, host, url,
                        sb.toString(), FormPoster.defaultCharset);
            }
        }
    }
}
