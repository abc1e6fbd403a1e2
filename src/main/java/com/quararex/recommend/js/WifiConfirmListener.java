/*
 * Handles the confirmation dialog that AppSDK.downloadApk shows when the network is not WiFi,
 * keeping the app item and page type captured when the dialog was built.
 */
package com.quararex.recommend.js;

import android.content.DialogInterface;

import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.task.AppSyncer;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

class WifiConfirmListener implements android.content.DialogInterface.OnClickListener {
	final AppSDK sdk;
	final int pageType;
	final AppItem appItem;
	WifiConfirmListener(AppSDK sdk, int pageType, AppItem appItem){
		this.sdk = sdk;
		this.pageType = pageType;
		this.appItem = appItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Page type 1 confirms with the list activity and any other with the detail activity,
		// matching downloadApk's choice.
		if(pageType == 1) {
			HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
			AppSyncer.getInstance().confirmDownload(this.appItem, activity);
		}else {
			HtmlAppDetailActivity activity = HtmlAppDetailActivity.getInstance();
			AppSyncer.getInstance().confirmDownload(this.appItem, activity);
		}	
	}
}
