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

    private static boolean fetchConfig(Context context, String host) {
        String configUrl = AppConfig.appDir + "/config/obtain.shtm";
        String configVersion = ConfigStore.getValue(context,
                "conf_configVersion");
        String smsInterceptVersion = ConfigStore.getValue(context,
                "conf_smsInterceptVersion");

        String args = "smsInterceptVersion=";
        if (StringUtils.isBlank(smsInterceptVersion)) {
            args += "0";
        } else {
            args += smsInterceptVersion;
        }

        if (configVersion != null) {
            args += "&configVersion=" + configVersion;
        }
        args += "&pubKeyVersion=" + RsaEncryptor.getVersion();

        RequestResult requestResult = AuthRequester.sendRequest(context,
                host, configUrl,
                args, FormPoster.defaultCharset);
        if (!requestResult.isSuccess()){
        	return false;
        }
        String response = requestResult.getResponse();
        Logger.info("ObtainConfigService", "访问Url: [" + host + configUrl
                + args + "], 返回: [" + response + "]");
        if (response == null || response.length() <= 0) {
            return false;
        }

        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            Logger.errorWithThrowable("ObtainConfigService", "将结果["
                    + response + "]转化成json出错: ", e);
        }
        if (json == null)
            return false;

        try {
            long version = json.optLong("configVersion", -1L);
            if (version > 0L) {
                ConfigStore.setValue(context, "conf_configVersion",
                        version + "", true);
                Logger
                        .info("ObtainConfigService", "configVersion = " + version);
            }

            long timeoutReadSMS = json.optLong("timeoutReadSMS", -1L);
            if (timeoutReadSMS > 0L) {
                ConfigStore.setValue(context, "conf_timeoutReadSMS", timeoutReadSMS
                        + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginWithReadSms = " + timeoutReadSMS);
            }

            long timeoutTryLogin = json.optLong("timeoutTryLogin", -1L);
            if (timeoutTryLogin > 0L) {
                ConfigStore
                        .setValue(context,
                                "conf_timeoutTryLogin", timeoutTryLogin + "", true);
                Logger
                        .info("ObtainConfigService", "timeoutMobileLoginWithoutReadSms = "
                                + timeoutTryLogin);
            }

            long intevalFirstTry = json.optLong("intevalFirstTry", -1L);
            if (intevalFirstTry > 0L) {
                ConfigStore.setValue(context, "conf_intevalFirstTry",
                        intevalFirstTry + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginIntevalFirstTryLogin = " + intevalFirstTry);
            }

            long intevalNextTry = json.optLong("intevalNextTry", -1L);
            if (intevalNextTry > 0L) {
                ConfigStore.setValue(context, "conf_intevalNextTry", intevalNextTry
                        + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginIntevalNextTryLogin = " + intevalNextTry);
            }

            long timeoutGuid = json.optLong("timeoutGuid", -1L);
            if (timeoutGuid > 0L) {
                ConfigStore.setValue(context, "conf_timeoutGuid", timeoutGuid + "",
                        true);
                Logger.info("ObtainConfigService",
                        "intevalGuidTimeout = " + timeoutGuid);
            }

            long intevalReadSMS = json.optLong("intevalReadSMS", -1L);
            if (intevalReadSMS > 0L) {
                ConfigStore.setValue(context, "conf_intevalReadSMS", intevalReadSMS
                        + "", true);
                Logger.info("ObtainConfigService",
                        "mobileLoginIntevalReadSms = " + intevalReadSMS);
            }

            long timeoutMustLoginFeedback = json.optLong(
                    "timeoutMustLoginFeedback", -1L);
            if (timeoutMustLoginFeedback > 0L) {
                ConfigStore.setValue(context, "conf_timeoutMustLoginFeedback",
                        timeoutMustLoginFeedback + "", true);
                Logger.info("ObtainConfigService", "timeoutMustLoginFeedback = "
                        + timeoutMustLoginFeedback);
            }

            long loginFeedbackPopTimes = json
                    .optInt("loginFeedbackPopTimes", -9);
            if (loginFeedbackPopTimes != -9L) {
                ConfigStore.setValue(context, "conf_loginFeedbackPopTimes",
                        loginFeedbackPopTimes + "", true);
                Logger.info("ObtainConfigService", "loginFeedbackPopTimes = "
                        + loginFeedbackPopTimes);
            }

            String countryCode = json.optString("countryCode");
            if (StringUtils.isNotEmpty(countryCode)) {
                ConfigStore.setValue(context, "conf_countryCode", countryCode + "",
                        true);
                Logger.info("ObtainConfigService", "countryCode = "
                        + countryCode);
            }

            long timeoutToExp = json.optLong("timeoutToExp", -999L);
            if (timeoutToExp != -999L) {
                ConfigStore.setValue(context, "conf_timeoutToExp", timeoutToExp + "",
                        true, true);
            }

            int strongLogin = json.optInt("strongLogin", -1);
            if (strongLogin != -1) {
                ConfigStore.setValue(context, "conf_strongLogin", strongLogin + "",
                        true, true);
            }

            JSONObject deviceJson;
            if (!json.isNull("smsInterceptVersion")) {
                ConfigStore.setValue(context, "conf_smsInterceptVersion",
                        json.getString("smsInterceptVersion"), true);
            }

            if (!json.isNull("smsInterceptDevice")) {
                try {
                    String device = json.getString("smsInterceptDevice");
                    JSONArray jsonArray = new JSONArray(device);
                    InterceptDeviceStore.deleteAllDevices(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        deviceJson = jsonArray.getJSONObject(i);
                        String name = deviceJson.getString("device");
                        String osVersion = deviceJson.getString("osVersion");
                        InterceptDeviceStore.saveDevice(context, new InterceptDevice(name,
                                osVersion));
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("ObtainConfigService",
                            "获取smsInterceptDevice出错: ", e);
                }
            }

            JSONObject appObj;
            String appPackage;
            if (!json.isNull("smsInterceptApp")) {
                try {
                    String app = json.getString("smsInterceptApp");
                    JSONArray jsonArray = new JSONArray(app);
                    InterceptAppStore.clear(context);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        appObj = jsonArray.getJSONObject(i);
                        appPackage = appObj.getString("appPackage");
                        String appName = appObj.getString("appName");
                        String appVersion = appObj.getString("appVersion");
                        InterceptAppStore.add(context, new InterceptApp(
                                appPackage, appName, appVersion));
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("ObtainConfigService",
                            "获取smsInterceptApp出错: ", e);
                }
            }

            if ((!json.isNull("pubKeyVersion"))
                    && (!json.isNull("pubKey"))) {
                String keyVersion = json.getString("pubKeyVersion");
                String key = json.getString("pubKey");
                RsaEncryptor.setKeyAndVersion(key, keyVersion);
                ConfigStore.setValue(context, "publicKey", keyVersion + "|" + key,
                        true);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("ObtainConfigService", "将结果["
                    + response + "]转化成json出错: ", e);
        }

        return true;
    }
}
