/*
 * Opens the friend screen for the tapped row's user; positions at or past the list size give a
 * null user and are ignored.
 */
package com.quararex.guess.friend;

import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final FriendListFragment fragment;
	FriendItemClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.adapter.getUser(position) != null) {
			FriendActivity.start(fragment.getActivity(), fragment.adapter.getUser(position));
		}
	}
}
