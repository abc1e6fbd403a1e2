/*
 * Handles a tap on the more badge cell by calling the fragment's toggleExpand, the same call the
 * close cell makes.
 */
package com.quararex.guess.friend;

import android.view.View;

class MoreBadgeClickListener implements View.OnClickListener {
	final BadgeAdapter adapter;
	MoreBadgeClickListener(BadgeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.toggleExpand();
		
	}

}
