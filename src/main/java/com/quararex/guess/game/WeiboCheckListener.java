/*
 * Handles changes to the Weibo checkbox. If no token is stored, it unchecks the box and opens
 * WeiboAuthActivity with request code 1 so the user can authorize.
 */
package com.quararex.guess.game;

import android.content.Intent;
import android.widget.CompoundButton;

import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.me.WeiboAuthActivity;

class WeiboCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GuessFragment fragment;

	WeiboCheckListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AppInitializer.getToken(fragment.mContext) == null) {
			buttonView.setChecked(false);
			Intent intent = new Intent(fragment.mContext, WeiboAuthActivity.class);
			fragment.startActivityForResult(intent, 1);
		}
	}
}
