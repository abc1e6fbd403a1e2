package com.quararex.guess.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.R;

/**
 * Sina Weibo sign-in: Weibo's sign-in page in a WebView (OAuth2, token flow).
 * When the page sends the browser on to REDIRECT_URL with the token, the
 * activity ends with RESULT_OK, RESULT_TOKEN and RESULT_EXPIRE (when the token
 * runs out, ms since 1970).
 */
public class WeiboAuthActivity extends BaseActivity {
    public static final String RESULT_TOKEN = "RESULT_TOKEN";
    public static final String RESULT_EXPIRE = "RESULT_EXPIRE";

    static final String REDIRECT_URL = "http://api.weibo.example/oauth2/default.html";
    static final String AUTHORIZE_URL = "http://api.weibo.example/oauth2/authorize?display=mobile"
            + "&response_type=token&redirect_uri=" + Uri.encode(REDIRECT_URL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onRedirect(url);
            }
        });
        webView.loadUrl(AUTHORIZE_URL);
    }

    /** REDIRECT_URL#access_token=...&expires_in=... (or #error=...) ends the sign-in. */
    final boolean onRedirect(String url) {
        if (!url.startsWith(REDIRECT_URL)) {
            return false;
        }
        Uri uri = Uri.parse(url.replaceFirst("#", "?"));
        String token = uri.getQueryParameter("access_token");
        String expiresIn = uri.getQueryParameter("expires_in");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, R.string.auth_failed, Toast.LENGTH_SHORT).show();
        } else {
            onToken(token, TextUtils.isEmpty(expiresIn) ? 0
                    : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        }
        finish();
        return true;
    }

    void onToken(String token, long expire) {
        Intent data = new Intent();
        data.putExtra(RESULT_TOKEN, token);
        data.putExtra(RESULT_EXPIRE, expire);
        setResult(RESULT_OK, data);
    }
}
