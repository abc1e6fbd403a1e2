/*
 * Base for HTML-backed screens. initViews shows the loading state and replaces any previous
 * WebView inside webviewLayout with a new one. It turns on JavaScript, DOM storage and the app
 * cache, exposes an AppSDK object to the page under the name "AppSDK" and loads url. It also
 * schedules a timeout runnable for 25000 ms. markPageLoaded sets pageLoaded, sends message 3 and
 * cancels that timeout. Page script calls such as the connection change are sent only after the
 * page has loaded. Subclasses must set url and call setContentView before initViews.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.js.AppSDK;

public class HtmlBaseActivity extends RecmdDownloadResultActivity {
	
	protected LinearLayout webviewLayout = null;
	
	protected WebView webView = null;
	
	/**
	 * Gates the JavaScript calls in notifyConnectionChange; set only by markPageLoaded.
	 */
	public boolean pageLoaded = false;
	
	/**
	 * Null until initViews creates it; replaced on every retry.
	 */
	protected ListTimeoutRunnable timeoutTask = null;
	protected String url = "";
	protected Handler handler = new HtmlMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before a subclass calls setContentView, because Android rejects window feature
		// requests made after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending timeout, detaches the WebView from its layout and only then destroys
		// it.
		handler.removeCallbacks(timeoutTask);
		if(webviewLayout!=null) {
			webviewLayout.removeAllViews();
		}
		if(webView!=null) {
			webView.clearCache(false);
			webView.freeMemory();
			webView.destroy();
			webView = null;
		}
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen instead of going back through the WebView's page history.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void showWebView() {
		if(loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if(failedLayout != null) {
			failedLayout.setVisibility(View.GONE);
		}
		if(webviewLayout != null) {
			webviewLayout.setVisibility(View.VISIBLE);
		}		
	}
	
	public WebView getWebView() {
		return webView;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		showLoading("正在加载推荐列表...");
		
		webviewLayout = (LinearLayout)findViewById(
				RecommendHelper.getIdResId(this, "webviewLayout"));
		
		// Without the container, no WebView is created and no timeout is scheduled.
		if(webviewLayout == null) {
			return;
		}
		
		// On retry the old view is removed, its cache cleared (disk files included) and destroyed
		// before a fresh one is built.
		if(webView != null) {
			// destroy previous web view
			webviewLayout.removeAllViews();
			webView.clearCache(true);
			webView.destroy();
			webView = null;
		}
		
		webView = new WebView(this);
		webviewLayout.addView(webView, new LinearLayout.LayoutParams(
	    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically (true);
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// App cache files go to the app's private "cache" directory.
		webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024L);
	
		webView.setHorizontalScrollBarEnabled (false);
		webView.setVerticalScrollBarEnabled (false);
		webView.setWebViewClient(new HtmlWebViewClient(this));
		webView.setWebChromeClient (new HtmlChromeClient(this));
	    webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
	    // Page script can reach the AppSDK object under the name "AppSDK".
	    webView.addJavascriptInterface(new AppSDK(this), "AppSDK");
	    webView.loadUrl(url);
	    Log.d("Rmd2.1h fix2", "LoadUrl: "+url);
	    
	    timeoutTask = new ListTimeoutRunnable(this);
	    // If markPageLoaded has not run within 25000 ms, timeoutTask runs.
	    handler.postDelayed(timeoutTask, 25000);
	}
	
	@Override
	protected void onRetry() {
		webView.clearCache(false);
		// Each retry appends another ";", so the address differs from the previous load; for
		// example "...#42;" becomes "...#42;;".
		url+=";";
		initViews();
	}
    
    public void requestJsVersion() {
    	if(webView != null) {
    		webView.loadUrl("javascript:WebJS.getJsVersion()");
    	}
    }
    
    /**
     * Sends message 3 to the handler and removes the pending timeout so it no longer fires for
     * this load.
     */
    public void markPageLoaded() {
    	pageLoaded = true;
    	handler.sendEmptyMessage(3);
    	handler.removeCallbacks(timeoutTask);
    }
    
    public void setUrlFragment(String url) {
    	this.url = url+"#"+
    		RecommendContext.getInstance().userId+";";
    }
    
    /**
     * Before the page reports itself loaded, no script call is made for either state.
     */
    public void notifyConnectionChange(boolean state) {
    	if(webView == null) {
    		return;
    	}
    	
    	if(state) {
    		if(pageLoaded) {
    			webView.loadUrl("javascript:WebJS.connectionChange('online')");
    		}
    	} else {
    		if(pageLoaded) {
    			webView.loadUrl("javascript:WebJS.connectionChange('offline')");
    		}
    	}
    }
}
