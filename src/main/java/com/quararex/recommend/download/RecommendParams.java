/*
 * Builds the request parameters and URLs sent to the recommendation service. getBaseParams
 * supplies the fields every request shares: app id, encrypted user name, fixed version strings, a
 * session token and, when set, an encrypted channel id. getAppParams, getStatusParams and
 * getExtraParams add an html5 flag and their own fields on top. buildDetailUrl puts similar values
 * into a query string, and getDeviceJson reports device and network data, all read from the
 * RecommendContext, DeviceInfo and NetworkState singletons.
 */
package com.quararex.recommend.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.quararex.recommend.model.device.DeviceInfo;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.image.HtmlPageLauncher;
import com.quararex.recommend.image.PreferenceUtils;
import com.quararex.recommend.image.StringUtils;
import com.quararex.recommend.model.AppItem;

public class RecommendParams {

    /**
     * On top of the base parameters, adds the html5 flag, this app's version code and, when a
     * stored package list matches anything, the matching installed non-system packages.
     */
    public static Bundle getAppParams(Context context) {
        Bundle params = getBaseParams();
        // html5
        boolean html5 = RecommendContext.getInstance().html5Enabled;
        if (html5) {
            params.putString("html5", "1");
        } else {
            params.putString("html5", "0");
        }

        if (context != null) {
            params.putString("versioncode",
                    String.valueOf(HtmlPageLauncher.getVersionCode(context, context.getPackageName())));
            String paknames = "";
            if (context != null) {
                List<String> allApkNames;
                String pkgNamePrefs = PreferenceUtils.getPreferenceString(context,
                        "recommend_pref", "s_apppkg_names");
                // Example: a stored value "a.b|c.d" splits into [a.b, c.d]; if both are installed
                // user packages, the loop below joins them as "a.b:c.d".
                String[] aPkgNames = pkgNamePrefs.split("\\|");
                if (aPkgNames != null && aPkgNames.length != 0) {
                    allApkNames = Arrays.asList(aPkgNames);
                } else {
                    allApkNames = null;
                }
                if (allApkNames != null) {
                    StringBuffer pakName = new StringBuffer();
                    List<PackageInfo> mPackageInfos = context.getPackageManager()
                            .getInstalledPackages(0);
                    for (int i = 0; i < mPackageInfos.size(); ++i) {
                        PackageInfo pi = mPackageInfos.get(i);
                        // Packages with FLAG_SYSTEM set are skipped, so only user-installed
                        // packages can match; the output order follows getInstalledPackages, not
                        // the stored list.
                        if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                            if (allApkNames.contains(pi.packageName)) {
                                if (pakName.length() > 0) {
                                    pakName.append(":");
                                }
                                pakName.append(pi.packageName);
                            }
                        }
                    }
                    paknames = pakName.toString();
                } else {
                    paknames = "";
                }
            }
            // The paknames key is left out when no listed package matched.
            if (!StringUtils.isEmpty(paknames)) {
                params.putString("paknames", paknames);
            }
        }
        return params;
    }

    /**
     * Returns null for a null app. status is "download" for app statuses 1 and 3 and "update" for
     * 0 and 2; any other status, such as 4, sends no status key. result is "1" or "0" depending on
     * success.
     */
    public static Bundle getStatusParams(AppItem app, boolean success) {
        Bundle paramStatus = null;
        if (app == null) {
            return paramStatus;
        }
        paramStatus = getBaseParams();
        paramStatus.putString("appreco", app.appId);
        if (RecommendContext.getInstance().html5Enabled) {
            paramStatus.putString("html5", "1");
        } else {
            paramStatus.putString("html5", "0");
        }
        if (app.status == 1
                || app.status == 3) {
            paramStatus.putString("status", "download");
        } else if (app.status == 0
                || app.status == 2) {
            paramStatus.putString("status", "update");
        }
        if (success) {
            paramStatus.putString("result", "1");
        } else {
            paramStatus.putString("result", "0");
        }
        return paramStatus;
    }

    /**
     * Adds one caller-chosen key and value; a key equal to a base key such as appid replaces that
     * value, because Bundle.putString overwrites.
     */
    public static Bundle getExtraParams(String key, String value) {
        Bundle extParams = getBaseParams();
        boolean html5 = RecommendContext.getInstance().html5Enabled;
        if (html5) {
            extParams.putString("html5", "1");
        } else {
            extParams.putString("html5", "0");
        }
        extParams.putString(key, value);
        return extParams;
    }

    /**
     * Joins imei, imsi and username with '|' and encrypts the text with Crypto, then encodes it.
     * Example: imei A, imsi B and username C give the plain text "A|B|C"; a null field appears as
     * the text null. If UTF-8 is unsupported the result is the empty string.
     */
    public static String getSessionToken() {
        String sessionKey = "REPLACE_WITH_SESSION_KEY";
        // 根据约定的字段name封装成纯文本字符串,格式为：imei|imsi|username
        String sessionData = "";

        sessionData += DeviceInfo.getInstance().imei + "|";
        sessionData += DeviceInfo.getInstance().imsi + "|";
        sessionData += RecommendContext.getInstance().username;

        // 生成动态密码时使用utf-8编码,编码错误时返回空字符串
        String dynPasswd = "";
        try {
            // 加密得到bts密文
            byte[] btsRet = Crypto.encrypt(sessionKey.getBytes("utf-8"),
                    sessionData.getBytes("utf-8"));
            String session = Crypto.encode(btsRet);
            dynPasswd = session;
        } catch (UnsupportedEncodingException e) {
        }
        return dynPasswd;
    }

    /**
     * Returns "" for a null item; otherwise it appends query parameters to item.downloadUrl. A
     * status parameter is added only for item status 3 (install) and 2 (update).
     */
    public static String buildDetailUrl(AppItem item) {
        String url = "";
        if (item == null) {
            return url;
        }

        url = item.downloadUrl + "?";
        // appid
        url += "appid=" + RecommendContext.getInstance().appId;
        // appreco
        url += "&appreco=" + item.appId;
        url += "&v=6.0";
        url += "&sdk_v=2.1";
        url += "&sdk_sub_v=";
        // session
        String session = getSessionToken();
        url += "&session=" + session;
        if (item.status == 3) {
            // 安装
            url += "&status=install";
        } else if (item.status == 2) {
            // 更新
            url += "&status=update";
        }
        if (RecommendContext.getInstance().html5Enabled) {
            url += "&html5=1";
        } else {
            url += "&html5=0";
        }
        return url;
    }

    /**
     * Each key is accumulated only once here, so every value is stored as is; accumulating a key a
     * second time would turn its value into an array.
     */
    public static JSONObject getDeviceJson() throws JSONException {
        JSONObject devObject = new JSONObject();
        devObject.accumulate("appid", RecommendContext.getInstance().getAppId());
        devObject.accumulate("v", "6.0");
        devObject.accumulate("deviceName", Build.MODEL);
        devObject.accumulate("osVersion", Build.VERSION.RELEASE);
        devObject.accumulate("imei", DeviceInfo.getInstance().imei);
        devObject.accumulate("imsi", DeviceInfo.getInstance().imsi);
        devObject.accumulate("mn", DeviceInfo.getInstance().model);
        devObject.accumulate("mb", DeviceInfo.getInstance().brand);
        devObject.accumulate("mnt", NetworkState.getInstance().networkType);
        devObject.accumulate("mnn", NetworkState.getInstance().networkOperator);
        devObject.accumulate("ma", NetworkState.getInstance().networkOperator);
        // mss,mr
        if (RecommendContext.getInstance().networkState != null) {
            devObject.accumulate("mss", RecommendContext.getInstance().networkState
                    .getSignalStrength());
            devObject.accumulate("mr", RecommendContext.getInstance().networkState.getNetworkRate());
        } else {
            devObject.accumulate("mss", "0");
            devObject.accumulate("mr", "0");
        }
        devObject.accumulate("pn", RecommendContext.getInstance().phoneNum);
        devObject.accumulate("sdkVersion", "2.1");
        devObject.accumulate("username", RecommendContext.getInstance().username);
        devObject.accumulate("sdid", RecommendContext.getInstance().username);
        devObject.accumulate("channelid", RecommendContext.getInstance().channelId);
        return devObject;
    }

    /**
     * Builds the fields shared by every request in this class. channelid is added only when
     * channelId is non-null and not blank after trimming. It is encrypted and encoded with the
     * same Crypto calls as the user name, and becomes "" if UTF-8 is unsupported.
     */
    public static Bundle getBaseParams() {
        Bundle params = new Bundle();
        params.putString("appid", String.valueOf(RecommendContext.getInstance().appId));
        params.putString("username", RecommendPrefs.getEncryptedUserName());
        params.putString("sdk_v", "2.1");
        params.putString("sdk_sub_v", "");
        params.putString("v", "6.0");
        params.putString("htmlv", RecommendContext.getInstance().htmlVersion);
        params.putString("session", getSessionToken());
        String channelId = RecommendContext.getInstance().channelId;
        if (channelId != null && !channelId.trim().equalsIgnoreCase("")) {
            String dyPasswd = "";
            try {
                byte[] btsRet = Crypto.encrypt("REPLACE_WITH_SESSION_KEY".getBytes("utf-8"),
                        channelId.getBytes("utf-8"));
                String session = Crypto.encode(btsRet);
                dyPasswd = session;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.putString("channelid", dyPasswd);
        }
        return params;
    }
}
