/*
 * Handles the hint dialog's answer button: it closes that dialog and asks the host GuessFragment
 * to show the keyboard later.
 */
package com.quararex.guess.game;

import android.view.View;
import android.view.View.OnClickListener;

class AnswerClickListener implements OnClickListener{

	final HintDialogFragment owner;

	AnswerClickListener(HintDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.fragment.showKeyboardLater();
	}
	
}
