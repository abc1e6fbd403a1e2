package com.quararex.guess.me;

import android.widget.Toast;

import com.quararex.guess.R;
import com.quararex.guess.util.LoginPrefs;

/**
 * Login with a Sina Weibo account: the Weibo sign-in of WeiboAuthActivity,
 * whose token is kept as the user's Weibo binding, and the login type becomes
 * Weibo (2), which the account page shows.
 */
public class WeiboLoginActivity extends WeiboAuthActivity {

    @Override
    void onToken(String token, long expire) {
        AppInitializer.saveToken(getApplicationContext(), token, expire);
        LoginPrefs.setLoginType(getApplicationContext(), 2);
        Toast.makeText(getApplicationContext(), getString(R.string.login_success), Toast.LENGTH_SHORT).show();
    }
}
