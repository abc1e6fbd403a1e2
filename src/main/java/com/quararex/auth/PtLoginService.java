/*
 * Performs passport login over form-encoded HTTP in a mode fixed by the constructor: account and
 * password, stored session key, check code, e-card parts or e-key password. When no GUID is set,
 * login first fetches one with request code 204 and stores the reply's key seed in SecretKeys. It
 * then posts the signature, extParamIn and credential fields. A reply without a usable GUID, or
 * one starting with errsession, triggers one fresh GUID and one resend. AuthenState or RetValue in
 * the reply then selects success, an intermediate step returned as an error code with extra data,
 * or failure.
 */
package com.quararex.auth;

import android.content.Context;

import com.quararex.login.api.OpenApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PtLoginService {
    private String extParamIn;
    private Context context;
    private String accountName = null;
    private String password = null;

    private boolean showProgress;
    private boolean useCachedSessionEcard;
    private String[] eCardPwdParts = null;
    private String eKeyPwd = null;
    private boolean saveSession;
    /**
     * Read from AppConfig when the object is created; the public login always uses these.
     */
    private String host = AppConfig.activeDomains[AppConfig.woaTypeIndex];
    private String loginPath = AppConfig.appDir + "/passport/login.shtm";
    /**
     * Charset passed with every request.
     */
    private String charsetName = "GB2312";
    private String checkCode;
    /**
     * Together with useCachedSessionEcard, lets handleSuccessResp2 fall back to the static
     * cachedSessionKey when a successful reply has no SESSIONKEY.
     */
    private boolean useCachedSession;
    private String guid;

    /**
     * Check-code mode: a non-empty checkCode makes buildLoginParams send request code 207.
     */
    public PtLoginService(String guid, String checkCode, boolean showProgress,
                          Context context, String extParamIn, boolean saveSession, boolean isAuto) {
        this.checkCode = checkCode;
        this.showProgress = showProgress;
        this.context = context;
        this.extParamIn = extParamIn;
        this.saveSession = saveSession;
        this.useCachedSession = true;
        this.guid = guid;
    }

    /**
     * E-key mode: request code 202, with the encrypted password and the stored e-key serial
     * number.
     */
    public PtLoginService(String guid, String eKeyPwd, boolean showProgress,
                          Context context, String extParamIn, boolean saveSession) {
        this.eKeyPwd = eKeyPwd;
        this.showProgress = showProgress;
        this.context = context;
        this.extParamIn = extParamIn;
        this.saveSession = saveSession;
        this.useCachedSession = true;
        this.guid = guid;
    }

    /**
     * Account/password mode; context is assigned before saveTempAccount because that call uses it.
     */
    public PtLoginService(String accountName, String password, boolean showProgress,
                          Context context, String extParamIn, boolean saveSession,
                          boolean isAutoLogin, boolean useCachedSessionEcard) {
        this.accountName = accountName;
        this.password = password;
        this.showProgress = showProgress;
        this.context = context;
        // The account becomes the temporary account, which handleSuccessResp2 in a later instance
        // without an account name reads back.
        saveTempAccount(accountName);
        this.useCachedSessionEcard = useCachedSessionEcard;
        this.saveSession = saveSession;
        // Here isAutoLogin decides whether the cached session key may be saved on success.
        this.useCachedSession = isAutoLogin;
        this.extParamIn = extParamIn;
    }

    /**
     * E-card mode: needs at least three parts; the first three are joined with | and sent with
     * request code 203.
     */
    public PtLoginService(String guid, String[] eCardPwdParts, boolean showProgress,
                          Context context, String extParamIn, boolean saveSession) {
        this.eCardPwdParts = eCardPwdParts;
        this.showProgress = showProgress;
        this.context = context;
        this.extParamIn = extParamIn;
        this.saveSession = saveSession;
        this.useCachedSessionEcard = true;
        this.guid = guid;
    }

    /**
     * Builds the credential fields. It starts from request code 201; with no account and no
     * password, a stored session key (or else the static cachedSessionKey) switches it to 205. The
     * first match among check code (207), e-card (203), e-key (202) and plain account/password
     * (201 only) then adds its fields. Example: no credentials, stored key K and no other input
     * give SessionKey=K&AutoLogin=1&SaveTime=30&RequestCode=205.
     */
    private String buildLoginParams() {
        StringBuffer sb = new StringBuffer("");
        String key = "201";
        String cachedKey = SessionStore.getSessionKey(this.context);
        if (StringUtils.isEmpty(cachedKey)) {
            cachedKey = cachedSessionKey;
        }
        // no credentials given: log in with the stored session key
        if (StringUtils.isEmpty(accountName) && StringUtils.isEmpty(password) && StringUtils.isNotEmpty(cachedKey)) {
            key = "205";
            sb.append("SessionKey=" + cachedKey);
        }
        String result = null;
        try {
            if (StringUtils.isNotEmpty(checkCode)) {
                key = "207";
                sb.append("&CheckCode=" + checkCode);
            } else if (eCardPwdParts != null && eCardPwdParts.length > 2) {
                // A fixed encrypted account value is added only when no Account field exists yet.
                if (sb.indexOf("Account") == -1) {
                    sb.append("&Account=" + SecretKeys.encrypt("aaaa"));
                }
                key = "203";
                sb.append("&ECardPwd=" + SecretKeys.encrypt(eCardPwdParts[0] + "|" + eCardPwdParts[1] + "|" + eCardPwdParts[2]));
            } else if (StringUtils.isNotEmpty(eKeyPwd)) {
                if (sb.indexOf("Account") == -1) {
                    sb.append("&Account=" + SecretKeys.encrypt("aaaa"));
                }
                key = "202";
                Logger.info("PtLoginService", "&EKeyPwd=***");
                sb.append("&EKeyPwd=" + SecretKeys.encrypt(eKeyPwd));
                // The serial number saved from an earlier AuthenState 1 or 2 reply.
                sb.append("&EKeySN=" + SessionStore.get(this.context, "ekeysn"));
            } else if ("201".equals(key)) {
                sb.append(new StringBuilder().append(sb.length() > 0 ? "&" : "").append("Account=").toString())
                        .append(SecretKeys.encrypt(this.accountName));
                sb.append("&Pwd=").append(SecretKeys.encrypt(this.password));
            }
        } catch (Exception e) {
            return result;
        }
        sb.append("&AutoLogin=1").append("&SaveTime=30").append("&RequestCode=" + key);
        // The stored session is cleared only after its key may already have been read above.
        if (!this.saveSession) {
            SessionStore.clearSession(this.context);
        }
        result = sb.toString();
        return result;
    }

    /**
     * Stores the reply's GUID in guid and pwdLoginGuid, and its KeyWord as the SecretKeys key
     * seed; login fetches these before building the header that calls SecretKeys.encrypt.
     */
    private void saveGuid(String resp) {
        this.guid = SecretKeys.getParamValue(resp, "GUID", "^$^");
        pwdLoginGuid = this.guid;
        Logger.info("PtLoginService", "VarControlTools.pwdLoginGuid = "
                + pwdLoginGuid);
        String keySeed = SecretKeys.getParamValue(resp, "KeyWord", "^$^");
        SecretKeys.setKeySeed(keySeed);
    }

    /**
     * Returns null on success and an error result otherwise, so callers read null as "continue".
     * Errors: a failed request (its code and response), a null parsed reply (a network-type code)
     * or an exception (-10801307).
     */
    private PtLoginResult requestGuid() {
        PtLoginResult result = null;
        try {
            RequestResult reqRet = AuthRequester.sendRequest(this.context, this.host, this.loginPath,
                    "requestcode=204", this.charsetName);
            if (reqRet.isSuccess()) {
                String resp = reqRet.getResponse();
                Logger.info("PtLoginService", "get guid resp=***");
                resp = extractResultMsg(resp);
                Logger.info("PtLoginService", "get guid resp=***");
                if (resp != null) {
                    saveGuid(resp);
                } else {
                    int netCode = AuthRequester.getNetworkTypeCode(this.context);
                    String msg = OpenApi.getErrorMessage(netCode);
                    result = new PtLoginResult(netCode, msg);
                }
            } else {
                result = new PtLoginResult(reqRet.getCode(), reqRet.getResponse());
            }
        } catch (Exception e) {
            result = new PtLoginResult(-10801307, e.getMessage());
        }
        return result;
    }

    /**
     * Field order is signature and pubKeyVersion (only when a GUID is known), then extParamIn if
     * set, then the credentials. The signature is the RSA encryption of the DES key followed by
     * the GUID; if that throws, the value stays empty but the rest is still sent.
     */
    private String buildRequestHeader() {
        StringBuffer sb = new StringBuffer("");
        if (!StringUtils.isEmpty(this.guid)) {
            sb.append("signature=");
            try {
                String encrypted = RsaEncryptor.encrypt(DesUtils.getKey() + this.guid);
                sb.append(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append("&pubKeyVersion=");
            sb.append(RsaEncryptor.getVersion());
            sb.append("&");
        }
        if (this.extParamIn != null) {
            sb.append("extParamIn=");
            sb.append(this.extParamIn);
            sb.append("&");
        }
        sb.append(buildLoginParams());
        return sb.toString();
    }

    private PtLoginResult login(String host, String urlPath) {
        PtLoginResult result;
        // The account/password constructor leaves guid null, so that mode always fetches one here;
        // a non-null result ends login.
        if (StringUtils.isEmpty(this.guid)) {
            result = requestGuid();
            if (result != null) {
                return result;
            }
        }
        String headerData = buildRequestHeader();
        if (this.showProgress) {
            LoginState.showProgress(this.context, "示例通行证登录中");
        }
        RequestResult reqRet = AuthRequester.sendRequest(this.context, host, urlPath, headerData, this.charsetName);
        if (!reqRet.isSuccess()) {
            result = new PtLoginResult(reqRet.getCode(), reqRet.getResponse());
        } else {
            String resp = reqRet.getResponse();
            resp = extractResultMsg(resp);
            // For session-key requests, the reply's GUID and KeyWord are also stored.
            if (headerData.toLowerCase().indexOf("requestcode=205") > -1 && resp != null) {
                saveGuid(resp);
            }
            // A null parsed reply becomes a fixed text, so the string checks below never see null.
            if (resp == null) {
                resp = "联网失败";
            }
            // GUID missing or session rejected: fetch a new GUID and send the request once more
            if ((resp.indexOf("GUID") >= 0 && SecretKeys.getParamValue(resp, "GUID", "^$^") == null)
                    || resp.startsWith("errsession")) {
                // At most one resend; a second errsession reply falls through to the failure
                // branch.
                result = requestGuid();
                if (result != null) {
                    return result;
                }
                String headerData2 = buildRequestHeader();
                // The progress dialog is shown again before the resend.
                if (this.showProgress) {
                    LoginState.showProgress(this.context, "示例通行证登录中");
                }
                reqRet = AuthRequester.sendRequest(this.context, host, urlPath, headerData2, this.charsetName);
                if (!reqRet.isSuccess()) {
                    return new PtLoginResult(reqRet.getCode(), reqRet.getResponse());
                } else {
                    resp = reqRet.getResponse();
                    resp = extractResultMsg(resp);
                    Logger.info("PtLoginService", "resp=***");
                }
            }
            if (resp == null) {
                result = new PtLoginResult(-10801003);
            } else if (SecretKeys.getParamValue(resp, "AuthenState", "^$^") != null) {
                if (SecretKeys.getParamValue(resp, "AuthenState", "^$^").equals("0")) {
                    result = handleSuccessResp2("0=0^$^" + resp);
                } else if (SecretKeys.getParamValue(resp, "AuthenState", "^$^").equals("3")) {
                    String ecardPos = SecretKeys.getParamValue(resp, "ECardPos", "^$^");
                    String[] arr = StringUtils.split(ecardPos, "|");
                    // With saveSession, the intermediate SESSIONKEY goes into the static
                    // cachedSessionKey, so a later instance can send it (code 205) or store it on
                    // success.
                    if (this.saveSession) {
                        String sessionKey = SecretKeys.getParamValue(resp, "SESSIONKEY", "^$^");
                        if (sessionKey != null) {
                            cachedSessionKey = sessionKey;
                        }
                    }
                    result = new PtLoginResult(-10801030);
                    result.choices = arr;
                    // Carries the GUID from saveGuid; it stays null if this instance never called
                    // saveGuid.
                    result.sessionId = pwdLoginGuid;
                } else if (SecretKeys.getParamValue(resp, "AuthenState", "^$^").equals("1") ||
                        SecretKeys.getParamValue(resp, "AuthenState", "^$^").equals("2")) {
                    if (SecretKeys.getParamValue(resp, "AuthenState", "^$^").equals("2")) {
                        result = new PtLoginResult(-10801020);
                        result.challenge = SecretKeys.getParamValue(resp, "Challenge", "^$^");
                    } else {
                        result = new PtLoginResult(-10801010);
                        result.randomNum = SecretKeys.getParamValue(resp, "RandomNum", "^$^");
                    }
                    String serialNum = SecretKeys.getParamValue(resp, "SerialNum", "^$^");
                    // Stored so the next e-key request can send it as EKeySN.
                    SessionStore.put(this.context, "ekeysn", serialNum, false);
                    if (this.saveSession) {
                        String sessionKey = SecretKeys.getParamValue(resp, "SESSIONKEY", "^$^");
                        if (sessionKey != null) {
                            cachedSessionKey = sessionKey;
                        }
                    }
                    result.sessionId = pwdLoginGuid;
                } else if (SecretKeys.getParamValue(resp, "AuthenState", "^$^").equals("6")) {
                    result = new PtLoginResult(-10801032);
                    result.checkCodeUrl = SecretKeys.getParamValue(resp, "CheckCodeUrl", "^$^");
                    result.sessionId = pwdLoginGuid;
                } else {
                    result = handleFailResp(resp);
                }
            } else if (SecretKeys.getParamValue(resp, "RetValue", "^$^") != null
                    && SecretKeys.getParamValue(resp, "RetValue", "^$^").equals("0")) {
                result = handleSuccessResp2("0=0^$^" + resp);
            } else if (resp.startsWith("loginok")) {
                result = handleSuccessResp2("0=0^$^" + resp);
            } else {
                result = handleFailResp(resp);
            }
        }
        return result;
    }

    /**
     * Builds the success result: SndaID becomes the account, and the login account (or the saved
     * temporary one) is stored under pt. With saveSession, the reply's SESSIONKEY is saved for
     * that account, or in cached modes the static cachedSessionKey. SessionID goes into the result
     * and extParamOut into LoginState.lastMessage.
     */
    private PtLoginResult handleSuccessResp2(String resp) {
        PtLoginResult result = new PtLoginResult(0);
        Logger.info("PtLoginService", "call handleSuccessResp()");
        String sndaId = SecretKeys.getParamValue(resp, "SndaID", "^$^");
        if (StringUtils.isNotEmpty(sndaId)) {
            result.account = sndaId;
        }
        String accountKey;
        if (StringUtils.isNotEmpty(this.accountName)) {
            accountKey = this.accountName;
            SessionStore.put(this.context, "pt", accountKey, true);
        } else {
            accountKey = SessionStore.get(this.context, "tempt");
            if (StringUtils.isNotEmpty(accountKey)) {
                SessionStore.put(this.context, "pt", accountKey, true);
                SessionStore.setFlag(this.context, "tempt", true);
            } else {
                // With no account known, the session is saved under an empty account key.
                accountKey = "";
            }
        }
        if (this.saveSession) {
            String sessionKey = SecretKeys.getParamValue(resp, "SESSIONKEY", "^$^");
            if (StringUtils.isNotEmpty(sessionKey)) {
                SessionStore.putSession(this.context, accountKey,
                        SessionInfo.ofThree(accountKey, sessionKey, 0L));
            } else if ((this.useCachedSessionEcard || this.useCachedSession) && StringUtils.isNotEmpty(cachedSessionKey)) {
                SessionStore.putSession(this.context, accountKey,
                        SessionInfo.ofThree(accountKey, cachedSessionKey, 0L));
            }
        }
        result.sessionId = SecretKeys.getParamValue(resp, "SessionID", "^$^");
        LoginState.lastMessage = SecretKeys.getParamValue(resp, "extParamOut", "^$^");
        return result;
    }

    /**
     * The message comes from DescMsg, else element 1 of the reply split on |, else the
     * network-type error text. The code is RetValue parsed as an int, or the network-type code
     * when RetValue is missing or not numeric.
     */
    private PtLoginResult parseErrorResp(String resp) {
        PtLoginResult result;
        String sndaId = SecretKeys.getParamValue(resp, "DescMsg", "^$^");
        if (sndaId == null) {
            String[] arr = StringUtils.split(resp, "|");
            if (arr.length > 1) {
                sndaId = arr[1];
            }
        }
        if (sndaId == null) {
            sndaId = OpenApi.getErrorMessage(AuthRequester.getNetworkTypeCode(this.context));
        }
        try {
            result = new PtLoginResult(
                    Integer.parseInt(SecretKeys.getParamValue(resp, "RetValue", "^$^")),
                    sndaId);
        } catch (Exception e) {
            result = new PtLoginResult(AuthRequester.getNetworkTypeCode(this.context), sndaId);
        }
        return result;
    }

    private PtLoginResult handleFailResp(String resp) {
        // Any failure clears the stored account before the error is parsed.
        SessionStore.clearAccount(this.context);
        return parseErrorResp(resp);
    }

    /**
     * Public entry point; any exception during the flow becomes -10801002 instead of propagating.
     */
    public PtLoginResult login() {
        PtLoginResult result;
        try {
            result = login(this.host, this.loginPath);
        } catch (Exception e) {
            Logger.errorWithThrowable("PtLoginService", "通行证登录出现异常:", e);
            result = new PtLoginResult(-10801002);
        }
        return result;
    }

    /**
     * A JSON reply yields its resultMsg; text that is not JSON, or JSON without resultMsg, is
     * returned unchanged.
     */
    private String extractResultMsg(String jsonStr) {
        Logger.info("PtLoginService", "json String: ***");
        try {
            JSONObject json = new JSONObject(jsonStr);
            return json.getString("resultMsg");
        } catch (JSONException e) {
        }
        return jsonStr;
    }

    /**
     * Static, so a session key from an intermediate step carries into the next PtLoginService
     * instance.
     */
    private static String cachedSessionKey = "";
    /**
     * Set only by saveGuid; copied into the sessionId of results.
     */
    private String pwdLoginGuid;

    private void saveTempAccount(String account) {
        SessionStore.put(this.context, "tempt", account, true);
    }
}
