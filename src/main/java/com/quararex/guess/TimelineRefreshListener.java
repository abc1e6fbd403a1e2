/*
 * When clicked, refreshes the TimelineFragment found under the tag "timeline". If no fragment with
 * that tag has been added yet, the click does nothing.
 */
package com.quararex.guess;

import android.view.View;

import com.quararex.guess.timeline.TimelineFragment;

class TimelineRefreshListener implements View.OnClickListener {
	final GuessMainActivity activity;
	
	TimelineRefreshListener(GuessMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        TimelineFragment f = (TimelineFragment) activity.getSupportFragmentManager().findFragmentByTag("timeline");
        if (f != null) {
        	f.refresh();
        }
	}
}
