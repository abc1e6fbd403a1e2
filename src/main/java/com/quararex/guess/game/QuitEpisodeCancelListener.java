/*
 * Closes the quit-episode confirmation dialog with no other effect, so play continues.
 */
package com.quararex.guess.game;

import android.view.View;

class QuitEpisodeCancelListener implements View.OnClickListener{

	final QuitEpisodeDialogFragment owner;

	QuitEpisodeCancelListener(QuitEpisodeDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
	
}
