/*
 * Starts a game for the rule dialog's episode. It plays the click sound, dismisses the dialog, and
 * opens GuessActivity in mode 2 with the episode id. The activity is started for a result through
 * the episode fragment with request code 0.
 */
package com.quararex.guess.game;

import android.content.Intent;
import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class StartGameListener implements View.OnClickListener {
	final EpisodeRuleDialog dialog;
	StartGameListener(EpisodeRuleDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(dialog.fragment.mContext);
		dialog.dismiss();
		Intent intent = new Intent(dialog.getActivity(),
				GuessActivity.class);
		intent.putExtra("PARAM_GAME_MODE", 2);
		intent.putExtra("episode_id",
				dialog.episode.episodeId);
		dialog.fragment.startActivityForResult(intent, 0);
	}
}
