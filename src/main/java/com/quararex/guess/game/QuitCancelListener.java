/*
 * Closes the quit confirmation dialog and does nothing else, so the game keeps running.
 */
package com.quararex.guess.game;

import android.view.View;

class QuitCancelListener implements View.OnClickListener{

	final QuitDialogFragment owner;

	QuitCancelListener(QuitDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
	
}
