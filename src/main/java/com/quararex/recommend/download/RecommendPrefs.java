/*
 * Wraps the SharedPreferences used by the recommendation code. It keeps the times of the last
 * action-log upload and app-list fetch in "recommend_pref" and html5 values in
 * "recommend_html5_prefs", and reads the WiFi-only setting from "recommend_settings_prefs". It
 * also encrypts the phone number that RecommendParams sends as the user name.
 */
package com.quararex.recommend.download;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.image.PreferenceUtils;

public class RecommendPrefs {

    /**
     * The value encrypted is RecommendContext's phoneNum; an empty one yields "" without calling
     * Crypto, and an encoding failure also yields "".
     */
    public static String getEncryptedUserName() {
        String username = RecommendContext.getInstance().phoneNum;
        if ("".equals(username)) {
            return "";
        }
        try {
            byte[] btsRet = Crypto.encrypt("REPLACE_WITH_SESSION_KEY".getBytes("utf-8"),
                    username.getBytes("utf-8"));
            String dyPasswd = Crypto.encode(btsRet);
            return dyPasswd;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveUploadLogTime(Context context) {
        saveCurrentTime(context, "l_time_uploadactionlog");
    }

    public static void saveAppListTime(Context context) {
        saveCurrentTime(context, "l_time_getapplist");
    }

    /**
     * Stores a caller-supplied time under the key that saveAppListTime uses. For example, 0 makes
     * getAppListTime return the same value it gives when nothing was stored.
     */
    public static void setAppListTime(Context context, long milliseconds) {
        PreferenceUtils.setPreferenceLong(context, "recommend_pref",
                "l_time_getapplist", Long.valueOf(milliseconds));
    }

    /**
     * Stores the current wall-clock time in milliseconds; a null context or key stores nothing.
     */
    public static void saveCurrentTime(Context context, String namePref) {
        if (context == null || namePref == null) {
            return;
        }
        long currentTick = System.currentTimeMillis();
        PreferenceUtils.setPreferenceLong(context,
                "recommend_pref", namePref, Long.valueOf(currentTick));
    }

    public static void saveHtml5Value(Context context, String name, String value) {
        PreferenceUtils.setPreferenceString(context,
                "recommend_html5_prefs", name, value);
    }

    public static long getUploadLogTime(Context context) {
        return getLongPref(context, "l_time_uploadactionlog");
    }

    public static long getAppListTime(Context context) {
        return getLongPref(context, "l_time_getapplist");
    }

    /**
     * Returns 0 for a null context or key, and also when the key has never been stored.
     */
    public static long getLongPref(Context context, String namePref) {
        long tickTime = 0;
        if (context == null || namePref == null) {
            return tickTime;
        }

        tickTime = context.getSharedPreferences("recommend_pref", Context.MODE_PRIVATE).getLong(namePref, 0L);

        return tickTime;
    }

    /**
     * WiFi-only downloading counts as on only when b_wifi_download holds the int 1; a missing
     * value, or a null context in RecommendContext, counts as off.
     */
    public static boolean isWifiDownloadOnly() {
        Context context = RecommendContext.getInstance().context;
        if (context == null) {
            return false;
        }
        int value = context.getSharedPreferences("recommend_settings_prefs", Context.MODE_PRIVATE)
                .getInt("b_wifi_download", 0);
        return value == 1;
    }

    public static String getHtml5Value(Context context, String namePref) {
        String newValue = PreferenceUtils.getPreferenceString(context,
                "recommend_html5_prefs", namePref);
        return newValue;
    }
}
