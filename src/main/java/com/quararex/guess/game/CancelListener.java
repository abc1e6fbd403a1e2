/*
 * Closes the episode rule dialog when its cancel button is tapped, after playing the click sound
 * through the episode fragment's context.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class CancelListener implements View.OnClickListener {
	final EpisodeRuleDialog dialog;
	CancelListener(EpisodeRuleDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(dialog.fragment.mContext);
		dialog.dismiss();
	}
}
