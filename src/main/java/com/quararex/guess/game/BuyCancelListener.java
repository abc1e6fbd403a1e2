/*
 * Closes the purchase confirmation dialog when its cancel button is tapped, after playing the
 * click sound through the dialog's shop fragment context.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class BuyCancelListener implements View.OnClickListener {

	final BuyConfirmDialog dialog;
	BuyCancelListener(BuyConfirmDialog dialog) {this.dialog = dialog;}
	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(dialog.fragment.mContext);
		dialog.dismiss();		
	}
}
