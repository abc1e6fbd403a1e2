/*
 * Handles a tap on the close badge cell by calling toggleExpand on the fragment of the adapter
 * that created this listener.
 */
package com.quararex.guess.friend;

import android.view.View;

class CloseBadgeClickListener implements View.OnClickListener {
	final BadgeAdapter adapter;
	CloseBadgeClickListener(BadgeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.toggleExpand();
	}

}
