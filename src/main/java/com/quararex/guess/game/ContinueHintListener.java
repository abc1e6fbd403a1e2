/*
 * Handles the hint dialog's continue button: it plays the click sound, closes the dialog and asks
 * the host fragment to use item 0, the index UsePropertyTask answers with a hint.
 */
package com.quararex.guess.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.quararex.guess.util.ActivityHelper;

class ContinueHintListener implements OnClickListener{

	final HintDialogFragment owner;

	ContinueHintListener(HintDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(owner.fragment.mContext);
		owner.dismiss();
		owner.fragment.useItem(0);
	}
	
}
