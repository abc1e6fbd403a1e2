/*
 * Supplies the methods that pages in WebFragment's WebView call through the bridge registered
 * under this class's simple name. They open game, shop and web screens, read version and account
 * data, keep a page address in the web_app preferences and show toasts. onBack needs an Activity
 * context, and the episode dialog needs a BaseActivity.
 */
package com.quararex.guess.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseActivity;
import com.quararex.guess.game.GuessActivity;
import com.quararex.guess.game.ShopActivity;

public class JSInterface {
	Context mCtx;

	public JSInterface(Context context) {
		this.mCtx = context;
	}

	public void startNormalGameWithGuess(long guessId,String title) {
		// A guess id of 0 is treated as no guess, and nothing is opened.
		if (guessId != 0L) {
			Intent intent = new Intent(mCtx, GuessActivity.class);
			intent.putExtra("PARAM_GUESS_ID",guessId);
			intent.putExtra("PARAM_GUESS_TAG",title);
			Log.d("guess", "start normal game with"+guessId+" " + title);
			mCtx.startActivity(intent);
		}
	}

	/**
	 * Both version getters read this app's own PackageInfo and return 0 or an empty string when
	 * the lookup throws.
	 */
	public int getAppVersionCode() {
		int code = 0;
		try {
			code = mCtx.getPackageManager().getPackageInfo(
					mCtx.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public String getAppVersionName() {
		String code = "";
		try {
			code = mCtx.getPackageManager().getPackageInfo(
					mCtx.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public String loadUrl() {
		SharedPreferences pre = mCtx.getSharedPreferences("web_app",
				Context.MODE_PRIVATE);
		// Returns the address saved by saveUrl, or the bundled hot page asset when none has been
		// stored.
		return pre.getString("url", "file:///android_asset/web/hot.html");
	}

	public void saveUrl(String url) {
		SharedPreferences pre = mCtx.getSharedPreferences("web_app",
				Context.MODE_PRIVATE);
		Editor ed = pre.edit();
		ed.putString("url", url);
		ed.commit();
		Toast.makeText(mCtx, "更换网址成功!", Toast.LENGTH_SHORT).show();
	}

	public void onBack() {
		((Activity) mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((Activity) mCtx).onBackPressed();
			}
		});
	}

	public void startEpisodeGameWithEpisode(String json){
	    if(TextUtils.isEmpty(json)){
            Toast.makeText(mCtx, "输入参数为空", Toast.LENGTH_SHORT).show();
            return;
        }
	    try {
		    BaseActivity activity=(BaseActivity) mCtx;
            // The factory returns null when the JSON cannot be parsed as an Episode; any exception
            // here, including a failed cast to BaseActivity, is caught and ignored.
            WebFragment.EpisodeIntroduceDialog dialog=WebFragment.EpisodeIntroduceDialog.newEpisodeIntroduceDialog(json);
            if(dialog==null){
                Toast.makeText(mCtx, json+" extract to a json object error.", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.show(activity.getSupportFragmentManager(), "EpisodeIntroduceDialog");
        } catch (Exception e) {
        }
	}

	public void gotoGame() {
		Intent intent = new Intent(mCtx, GuessActivity.class);
		mCtx.startActivity(intent);
	}

	public void gotoShop() {
		Intent intent = new Intent(mCtx, ShopActivity.class);
		mCtx.startActivity(intent);
	}

    public String getAccessToken(){
        // Both account getters reload the stored account on each call; the user id is returned as
        // its decimal string.
        AccountStore store=AccountStore.loadAccount(mCtx);
        return store.accessToken;
    }
    
    public String getAccessUserId(){
        AccountStore store=AccountStore.loadAccount(mCtx);
        return String.valueOf(store.userId);
    }
    
    public void gotoWebWithUrl(String url){
        if(TextUtils.isEmpty(url)){
            Log.e("guess", "Can not open web with NULL url");
            return;
        }
        Intent intent=new Intent(mCtx, WebActivity.class);
        // Opens the address in WebActivity, whose fragment sends addresses on other hosts to an
        // outside viewer.
        intent.putExtra(WebActivity.PARAM_URL, url);
        mCtx.startActivity(intent);
    }
    
	public void toast(String msg) {
		Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
	}
}
