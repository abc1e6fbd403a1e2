/*
 * Handles the alert dialog's cancel button: it plays the click sound with the host fragment's
 * context, then dismisses the alert and does nothing else.
 */
package com.quararex.guess.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.quararex.guess.util.ActivityHelper;

class CancelClickListener implements OnClickListener{

	final AlertDialogFragment owner;

	CancelClickListener(AlertDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(owner.fragment.mContext);
		owner.dismiss();
	}
	
}
