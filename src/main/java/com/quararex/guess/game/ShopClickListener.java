/*
 * Handles the alert dialog's shop button: it plays the click sound, dismisses the alert and starts
 * ShopActivity from the dialog's host activity.
 */
package com.quararex.guess.game;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quararex.guess.util.ActivityHelper;

class ShopClickListener implements OnClickListener{

	final AlertDialogFragment owner;

	ShopClickListener(AlertDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(owner.fragment.mContext);
		owner.dismiss();
		owner.getActivity().startActivity(
				new Intent(owner.getActivity(), ShopActivity.class));
	}
	
}
