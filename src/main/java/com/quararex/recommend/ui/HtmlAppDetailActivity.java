/*
 * Shows one app's detail page in the base WebView screen. The constructor sets the page address.
 * onCreate reads the appid, appname and from extras and appends the id and source as query
 * parameters. It then calls initViews, which in the base class creates the WebView and loads url.
 * The query must be complete before that call, because the address is read during initViews.
 */
package com.quararex.recommend.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.model.AppItem;

public class HtmlAppDetailActivity extends HtmlBaseActivity {

	private static HtmlAppDetailActivity instance = null;
	public static HtmlAppDetailActivity getInstance() { return instance; }
	
	/**
	 * Defaults are replaced in onCreate by the intent extras, which may be null.
	 */
	protected String appId = "";
	protected String appName = "";
	protected String from = "";
	
	protected AppItem appInfo = null;
	
	public HtmlAppDetailActivity() {
		url = "http://h5.appstore.example/2001/detail.html";
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		TextView existingTextView=(TextView)findViewById(RecommendHelper.getIdResId(this, "title"));
		if(existingTextView!=null){
			existingTextView.setText(appName);
		}
		
		// Runs after super.initViews has shown the generic loading text, so this detail-specific
		// text replaces it.
		existingTextView=(TextView)findViewById(RecommendHelper.getIdResId(this, "loadingTextView"));
		if(existingTextView!=null){
			existingTextView.setText("正在加载详情...");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RecommendHelper.getLayoutId(this, "sdw_recommend_html_detail"));
		instance=this;
		
		appId = getIntent().getStringExtra("appid");
		appName = getIntent().getStringExtra("appname");
		from = getIntent().getStringExtra("from");
		
		// For example, appid "123" and from "list" give "...detail.html?appid=123&from=list"; a
		// missing extra is concatenated as the literal text "null".
		url += "?appid=" + appId + "&from=" + from;
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared unconditionally, even if a newer instance has already replaced it.
		instance = null;
	}
	
	@Override
	public WebView getWebView() {
		return webView;
	}
}
