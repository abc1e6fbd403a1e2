/*
 * Confirms leaving an episode. After dismissing, it shows the episode result when every question
 * of a gameMode 2 episode has been shown, and otherwise finishes the activity.
 */
package com.quararex.guess.game;

import android.view.View;

class QuitEpisodeConfirmListener implements View.OnClickListener{

	final QuitEpisodeDialogFragment owner;

	QuitEpisodeConfirmListener(QuitEpisodeDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		if (owner.fragment.gameMode == 2
				&& owner.fragment.questionCount > 0
				&& owner.fragment.questionIndex == owner.fragment.questionCount) {
			owner.fragment.showEpisodeResult();
		} else {
			owner.getActivity().finish();
		}
	}
	
}
