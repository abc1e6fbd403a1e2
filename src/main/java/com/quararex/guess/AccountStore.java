/*
 * Saves and restores the signed-in account as a user id and access token in the private "account"
 * preferences file. loadAccount reads back what saveAccount last wrote.
 */
package com.quararex.guess;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountStore {
	public long userId;
	public String accessToken;

	
    public static AccountStore loadAccount(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(
                "account",
                Context.MODE_PRIVATE);

        // A stored id of 0 means there is no account, and so does a missing id, since 0 is the
        // default. In that case the method returns null rather than an object with a null token.
        long userId = prefs.getLong("user_id", 0);
        if (userId == 0) {
            return null;
        }

        AccountStore store = new AccountStore();
        store.userId = userId;
        store.accessToken = prefs.getString("access_token", null);
        return store;
    }

    public static void saveAccount(Context c, long userId, String accessToken) {
        SharedPreferences prefs = c.getSharedPreferences(
                "account",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("user_id", userId);
        editor.putString("access_token", accessToken);

        // commit writes synchronously, so a loadAccount right after this call sees the new values.
        editor.commit();
    }
}
