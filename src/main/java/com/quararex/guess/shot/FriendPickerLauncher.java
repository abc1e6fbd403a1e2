/*
 * Opens the friend chooser when a selected-friend portrait is tapped, using request code 0 so that
 * PublishFragment.onActivityResult replaces the selection.
 */
package com.quararex.guess.shot;

import android.content.Intent;

import com.quararex.guess.timeline.FriendListChooserActivity;
import com.quararex.guess.timeline.OnPortraitClickListener;

class FriendPickerLauncher implements OnPortraitClickListener {
	final PublishFragment fragment;

	FriendPickerLauncher(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int index) {
		Intent intent = new Intent(fragment.mContext, FriendListChooserActivity.class);
		intent.putExtra("PARAM_REQUEST_TYPE", 1);
		// The tapped index is ignored; the current selection, if any, is sent under PARAM_USERS.
		if (fragment.selectedUsers != null) {
			intent.putExtra("PARAM_USERS", fragment.selectedUsers);
		}
		fragment.startActivityForResult(intent, 0);
	}
}
