package com.quararex.auth;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher {
    public static void refresh(Context context) {
        if (!fetchConfig(context,
                AppConfig.activeDomains[AppConfig.woaTypeIndex])) {
            if (fetchConfig(context,
                    AppConfig.activeDomains[AppConfig.yoaTypeIndex])) {
                AppConfig.activeDomains[AppConfig.woaTypeIndex] = AppConfig.activeDomains[AppConfig.yoaTypeIndex];
            }
        }
    }

    private static boolean fetchConfig(Context context, String urlPrefix) {
        String configUrl = AppConfig.appDir + "/config/obtain.shtm";
        String smsInterceptVersionStr = ConfigStore.getValue(context,
                "conf_configVersion");
        String smsInterceptVersion = ConfigStore.getValue(context,
                "conf_smsInterceptVersion");

        String args = "smsInterceptVersion=";
        if (StringUtils.isBlank(smsInterceptVersion)) {
            args += "0";
        } else {
            args += smsInterceptVersion;
        }

        if (smsInterceptVersionStr != null) {
            args += "&configVersion=" + smsInterceptVersionStr;
        }
        args += "&pubKeyVersion=" + RsaEncryptor.getVersion();

        RequestResult requestResult = AuthRequester.sendRequest(context,
                urlPrefix, configUrl,
                args, FormPoster.defaultCharset);
        if (!requestResult.isSuccess()){
        	return false;
        }
        String localLoginResultStr = requestResult.getResponse();
        Logger.info("ObtainConfigService", "访问Url: [" + urlPrefix + configUrl
                + args + "], 返回: [" + localLoginResultStr + "]");
        if (localLoginResultStr == null || localLoginResultStr.length() <= 0) {
            return false;
        }

        JSONObject localJSONObject1 = null;

        try {
            localJSONObject1 = new JSONObject(localLoginResultStr);
        } catch (Exception e) {
            Logger.errorWithThrowable("ObtainConfigService", "将结果["
                    + localLoginResultStr + "]转化成json出错: ", e);
        }
        if (localJSONObject1 == null)
            return false;

        try {
            long version = localJSONObject1.optLong("configVersion", -1L);
            if (version > 0L) {
                ConfigStore.setValue(context, "conf_configVersion",
                        version + "", true);
                Logger
                        .info("ObtainConfigService", "configVersion = " + version);
            }

            long timeoutReadSMS = localJSONObject1.optLong("timeoutReadSMS", -1L);
            if (timeoutReadSMS > 0L) {
                ConfigStore.setValue(context, "conf_timeoutReadSMS", timeoutReadSMS
                        + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginWithReadSms = " + timeoutReadSMS);
            }

            long timeoutTryLogin = localJSONObject1.optLong("timeoutTryLogin", -1L);
            if (timeoutTryLogin > 0L) {
                ConfigStore
                        .setValue(context,
                                "conf_timeoutTryLogin", timeoutTryLogin + "", true);
                Logger
                        .info("ObtainConfigService", "timeoutMobileLoginWithoutReadSms = "
                                + timeoutTryLogin);
            }

            long intevalFirstTry = localJSONObject1.optLong("intevalFirstTry", -1L);
            if (intevalFirstTry > 0L) {
                ConfigStore.setValue(context, "conf_intevalFirstTry",
                        intevalFirstTry + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginIntevalFirstTryLogin = " + intevalFirstTry);
            }

            long intevalNextTry = localJSONObject1.optLong("intevalNextTry", -1L);
            if (intevalNextTry > 0L) {
                ConfigStore.setValue(context, "conf_intevalNextTry", intevalNextTry
                        + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginIntevalNextTryLogin = " + intevalNextTry);
            }

            long timeoutGuid = localJSONObject1.optLong("timeoutGuid", -1L);
            if (timeoutGuid > 0L) {
                ConfigStore.setValue(context, "conf_timeoutGuid", timeoutGuid + "",
                        true);
                Logger.info("ObtainConfigService",
                        "intevalGuidTimeout = " + timeoutGuid);
            }

            long intevalReadSMS = localJSONObject1.optLong("intevalReadSMS", -1L);
            if (intevalReadSMS > 0L) {
                ConfigStore.setValue(context, "conf_intevalReadSMS", intevalReadSMS
                        + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginIntevalReadSms = " + intevalReadSMS);
            }

            long timeoutMustLoginFeedback = localJSONObject1.optLong(
                    "timeoutMustLoginFeedback", -1L);
            if (timeoutMustLoginFeedback > 0L) {
                ConfigStore.setValue(context, "conf_timeoutMustLoginFeedback",
                        timeoutMustLoginFeedback + "", true);
                Logger.info("ObtainConfigService", "timeoutMustLoginFeedback = "
                        + timeoutMustLoginFeedback);
            }

            long loginFeedbackPopTimes = localJSONObject1
                    .optInt("loginFeedbackPopTimes", -9);
            if (loginFeedbackPopTimes != -9L) {
                ConfigStore.setValue(context, "conf_loginFeedbackPopTimes",
                        loginFeedbackPopTimes + "", true);
                Logger.info("ObtainConfigService", "loginFeedbackPopTimes = "
                        + loginFeedbackPopTimes);
            }

            String countryCode = localJSONObject1.optString("countryCode");
            if (StringUtils.isNotEmpty(countryCode)) {
                ConfigStore.setValue(context, "conf_countryCode", countryCode + "",
                        true);
                Logger.info("ObtainConfigService", "countryCode = "
                        + countryCode);
            }

            long timeoutToExp = localJSONObject1.optLong("timeoutToExp", -999L);
            if (timeoutToExp != -999L) {
                ConfigStore.setValue(context, "conf_timeoutToExp", timeoutToExp + "",
                        true, true);
            }

            int strongLogin = localJSONObject1.optInt("strongLogin", -1);
            if (strongLogin != -1) {
                ConfigStore.setValue(context, "conf_strongLogin", strongLogin + "",
                        true, true);
            }

            JSONObject localJSONObject2;
            if (!localJSONObject1.isNull("smsInterceptVersion")) {
                ConfigStore.setValue(context, "conf_smsInterceptVersion",
                        localJSONObject1.getString("smsInterceptVersion"), true);
            }

            if (!localJSONObject1.isNull("smsInterceptDevice")) {
                try {
                    String device = localJSONObject1.getString("smsInterceptDevice");
                    JSONArray jsonArray = new JSONArray(device);
                    InterceptDeviceStore.deleteAllDevices(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        localJSONObject2 = jsonArray.getJSONObject(i);
                        String name = localJSONObject2.getString("device");
                        String version1 = localJSONObject2.getString("osVersion");
                        InterceptDeviceStore.saveDevice(context, new InterceptDevice(name,
                                version1));
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("ObtainConfigService",
                            "获取smsInterceptDevice出错: ", e);
                }
            }

            JSONObject appObj;
            String appVername;
            if (!localJSONObject1.isNull("smsInterceptApp")) {
                try {
                    String app = localJSONObject1.getString("smsInterceptApp");
                    JSONArray jsonArray = new JSONArray(app);
                    InterceptAppStore.clear(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        appObj = jsonArray.getJSONObject(i);
                        appVername = appObj.getString("appPackage");
                        String appName = appObj.getString("appName");
                        String appVersion = appObj.getString("appVersion");
                        InterceptAppStore.add(context, new InterceptApp(
                                appVername, appName, appVersion));
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("ObtainConfigService",
                            "获取smsInterceptApp出错: ", e);
                }
            }

            if ((!localJSONObject1.isNull("pubKeyVersion"))
                    && (!localJSONObject1.isNull("pubKey"))) {
                String keyVersion = localJSONObject1.getString("pubKeyVersion");
                String key = localJSONObject1.getString("pubKey");
                RsaEncryptor.setKeyAndVersion(key, keyVersion);
                ConfigStore.setValue(context, "publicKey", keyVersion + "|" + key,
                        true);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("ObtainConfigService", "将结果["
                    + localLoginResultStr + "]转化成json出错: ", e);
        }

        return true;
    }
}
