package com.quararex.guess.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quararex.guess.me.MessageFragment;

/**
 * Receives the message-count broadcast, sets the GuessTabBar's showBadge flag from the count and
 * posts an InvalidateTask so the bar is redrawn.
 */
class TabBarReceiver extends BroadcastReceiver {
	final GuessTabBar tabBar;

	TabBarReceiver(GuessTabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent must carry extras, or the next line throws NullPointerException.
		Bundle extras = intent.getExtras();
		int msgCount = extras.getInt(MessageFragment.EXTRA_MESSAGE_COUNT);
		// A missing key reads as 0 and hides the badge. Any other value, including a negative one,
		// shows it.
		if (msgCount!=0) {
			tabBar.showBadge = true;
		} else {
			tabBar.showBadge = false;
		}
		// refresh indicator's status
		tabBar.post(new InvalidateTask(this));
	}

}
