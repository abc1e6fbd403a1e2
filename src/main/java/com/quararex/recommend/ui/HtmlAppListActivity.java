/*
 * Hosts the main HTML recommendation list. The constructor builds the page address with the user
 * id fragment. onCreate inflates the layout and lets the base class create and load the WebView,
 * then refreshes the shared context's data. It then starts the app name list refresh and the
 * action log, app info and version uploads, with this activity passed to each call. It registers
 * the package and network receivers, and onDestroy unregisters them.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.receiver.NetworkReceiver;
import com.quararex.recommend.receiver.PackageInfoReceiver;

public class HtmlAppListActivity extends HtmlBaseActivity {
	private NetworkReceiver networkReceiver = null;
	
	private static HtmlAppListActivity instance = null;
	public static HtmlAppListActivity getInstance() { return instance; }
	
	public HtmlAppListActivity() {
		// Reads RecommendContext.userId at construction, before onCreate, so the id must already
		// be set; the result looks like "index.html#<userId>;".
		setUrlFragment("http://h5.appstore.example/2001/index.html");
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// Runs after the base class has created the WebView and started loading the page.
		RecommendContext.getInstance().refreshAll();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(RecommendHelper.getLayoutId(this, 
				"sdw_recommend_html_list"));
		instance = this;
		
		initViews();
		
		// Uses the shared context held by RecommendContext rather than this activity for the
		// manager calls.
		Context context = RecommendContext.getInstance().getContext();
		
		AppRecommendManager.refreshAppNameList(context, this);
		AppRecommendManager.uploadActionLog(context, this);
		AppRecommendManager.uploadAppInfo(context, this);
		AppRecommendManager.uploadVersionInfo(context, this);
		
		PackageInfoReceiver.register(this, null);
		
		// Kept in a field so onDestroy can unregister the same receiver instance.
		this.networkReceiver = new NetworkReceiver();
		networkReceiver.register(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PackageInfoReceiver.unregister(this, null);
		networkReceiver.unregister(getApplicationContext());
	}
}
