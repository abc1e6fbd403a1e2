/*
 * Confirms quitting: it closes the quit dialog, then finishes the activity that hosts it.
 */
package com.quararex.guess.game;

import android.view.View;

class QuitConfirmListener implements View.OnClickListener{

	final QuitDialogFragment owner;

	QuitConfirmListener(QuitDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.getActivity().finish();
	}
	
}
