package com.quararex.guess.me;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app sets up at launch, and the one store of the user's Sina Weibo
 * token: bound on the Me page, used to share guesses to Weibo, cleared on
 * logout.
 */
public class AppInitializer {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weibo", Context.MODE_PRIVATE);
    }

    /** At launch: a Weibo token past its expiry time is dropped. */
    public static void initialize(Context context) {
        long expire = prefs(context).getLong("expire", 0);
        if (expire != 0 && expire < System.currentTimeMillis()) {
            clearToken(context);
        }
    }

    /** The Weibo token, or null when there is none. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    /** expire: when the token runs out (ms since 1970), 0 for never. */
    public static void saveToken(Context context, String token, long expire) {
        prefs(context).edit().putString("token", token).putLong("expire", expire).commit();
    }

    public static void clearToken(Context context) {
        prefs(context).edit().clear().commit();
    }
}
