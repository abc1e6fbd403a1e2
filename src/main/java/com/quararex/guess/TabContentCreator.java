package com.quararex.guess;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

/** The tabs' content are fragments (TabManager); the TabHost gets an empty view. */
class TabContentCreator implements TabHost.TabContentFactory {
	private final Context context;

	TabContentCreator(FragmentActivity activity) {
		context = activity;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
