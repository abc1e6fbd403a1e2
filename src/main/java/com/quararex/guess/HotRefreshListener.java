/*
 * When clicked, refreshes the WebFragment registered under the tag "hot". If no fragment with that
 * tag has been added yet, the click does nothing.
 */
package com.quararex.guess;

import android.view.View;

import com.quararex.guess.hot.WebFragment;

class HotRefreshListener implements View.OnClickListener {
	final GuessMainActivity activity;
	
	HotRefreshListener(GuessMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        WebFragment f = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("hot");
        if (f != null) {
        	f.refresh();
        }
	}
}
