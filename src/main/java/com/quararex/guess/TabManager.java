/*
 * Switches fragments inside one container as the TabHost tab changes, keeping each tab's state in
 * a TabInfo keyed by tag. addTab registers the tab and detaches any fragment already held under
 * that tag. onTabChanged hides the current fragment, then either creates and adds the new tab's
 * fragment on its first selection or reattaches and shows the existing one.
 */
package com.quararex.guess;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TabHost;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {
	private final FragmentActivity activity;
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	private final TabHost tabHost;
    private final int containerId;
    TabInfo currentTab;
	
	public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = containerId;
		this.tabHost.setOnTabChangedListener(this);
	}
	
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentCreator(activity));
		String tag = tabSpec.getTag();
		
		// detach a fragment restored from a previous state so that tabs start hidden
		TabInfo info = new TabInfo(tag, clss, args);
		info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}
		
		// A repeated tag replaces the earlier TabInfo in the map.
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.d("guess", "tab id:"+tabId);
		TabInfo newTab = tabs.get(tabId);
		// An unknown tab id yields null, which hides the current fragment and leaves no current
		// tab.
		if (currentTab != newTab) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			if (currentTab != null) {
				if (currentTab.fragment != null) {
					ft.hide(currentTab.fragment);
				}
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				}else {
					ft.attach(newTab.fragment);
					ft.show(newTab.fragment);
				}
			}
			currentTab = newTab;
			ft.commit();
			// Runs the transaction now, so the new fragment exists by the time this method
			// returns.
			activity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
