/*
 * Back button of EpisodeResultDialog. It plays the click sound, dismisses the dialog, then
 * finishes its activity, which delivers any result set by EpisodeBadgeTask.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class ExitClick implements View.OnClickListener {
	final EpisodeResultDialog dialog;

	ExitClick(EpisodeResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ActivityHelper.playClickSound(dialog.fragment.mContext);
		dialog.dismiss();
		dialog.getActivity().finish();
	}

}
