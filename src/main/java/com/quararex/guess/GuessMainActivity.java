/*
 * Main screen with five tabs: timeline, hot, npwc, message and me. The tab to show comes from
 * intent extras. handleIntent applies it at once when the activity is resumed, or defers it to
 * onResume through pendingSwitch. Each creation also schedules notification checks and starts an
 * update check, and the current tab tag is saved and restored across recreation.
 */
package com.quararex.guess;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.quararex.guess.hot.WebFragment;
import com.quararex.guess.me.MeFragment;
import com.quararex.guess.me.MessageFragment;
import com.quararex.guess.notification.NotificationScheduler;
import com.quararex.guess.settings.UpdateTask;
import com.quararex.guess.timeline.TimelineFragment;
import com.quararex.guess.widget.GuessTabBar;

public class GuessMainActivity extends BaseActivity {

	TabHost tabHost;
	TabManager tabManager;

	private GuessTabBar tabBar;

	/**
	 * Index 2 is the npwc tab holding EntryFragment, and it is used when no tab extra is given.
	 */
	private int defaultTab = 2;
	private boolean resumed = false;
	private boolean pendingSwitch = false;
	private boolean enableTake = false;

	private void applySelectedTab() {
		tabBar.setCurrentTabByIndex(defaultTab);
		// Index 3, the message tab, is asked to refresh. Index 2 with enable_take opens the take
		// dialog on EntryFragment.
		if (defaultTab == 3) {
			MessageFragment mf = (MessageFragment) this.getSupportFragmentManager().findFragmentByTag("message");
			if (mf != null) {
				mf.requestRefresh();
			}
		} else if (defaultTab == 2 && enableTake) {
			EntryFragment ef = (EntryFragment) this.getSupportFragmentManager().findFragmentByTag("npwc");
			ef.onTake(null);
		}
		// Both flags reset after every apply, so enable_take acts once per intent.
		enableTake = false;
		pendingSwitch = false;
	}

	private void handleIntent(Intent intent) {
		this.defaultTab = intent.getIntExtra("PARAM_TAB_DEFAULT", 2);
		this.enableTake = intent.getBooleanExtra("enable_take", false);
		// Until onResume the switch is deferred, and pendingSwitch makes onResume run it.
		if (resumed) {
			applySelectedTab();
		} else {
			pendingSwitch = true;
		}
	}

	private void checkForUpdate() {
		UpdateTask task = new UpdateTask(this, true);
		task.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main_tab);

		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabManager = new TabManager(this, tabHost, R.id.realtabcontent);

		// The order of addTab sets the indexes used by defaultTab: timeline 0, hot 1, npwc 2,
		// message 3, me 4.
		tabManager.addTab(tabHost.newTabSpec("timeline").setIndicator("Timeline"), TimelineFragment.class, null);
		Log.d("guess", "add new tab timeline");
		tabManager.addTab(tabHost.newTabSpec("hot").setIndicator("Hot"), WebFragment.class, null);
		tabManager.addTab(tabHost.newTabSpec("npwc").setIndicator("Npwc"), EntryFragment.class, null);

		tabManager.addTab(tabHost.newTabSpec("message").setIndicator("Message"), MessageFragment.class, null);
		tabManager.addTab(tabHost.newTabSpec("me").setIndicator("Me"), MeFragment.class, null);

		tabBar = (GuessTabBar) this.findViewById(R.id.tab_widget);
		tabBar.setTabHost(tabHost);
		Log.d("guess", "tab host setup finished");

		// Taps on the timeline and hot tabs go to these listeners, which receive the activity.
		tabBar.findViewWithTag("timeline").setOnClickListener(new TimelineRefreshListener(this));
		tabBar.findViewWithTag("hot").setOnClickListener(new HotRefreshListener(this));

		// A saved state takes priority over the intent, so recreation keeps the current tab and
		// ignores the launch extras.
		if (savedInstanceState != null) {
			tabBar.setCurrentTabByTag(savedInstanceState.getString("tab"));
		} else {
			handleIntent(this.getIntent());
		}
		// Runs on every creation, including recreation after a configuration change.
		NotificationScheduler.scheduleMessageCheck(getApplicationContext());
		NotificationScheduler.scheduleDailyActivity(getApplicationContext());

		checkForUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (pendingSwitch) {
			applySelectedTab();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared on stop rather than on pause. An intent that arrives while the screen is paused
		// but still visible is therefore applied at once.
		resumed = false;
	}
}
