/*
 * Confirm button handler: it plays the click sound, dismisses the dialog, then asks the shop
 * fragment to buy the item at the dialog's stored position.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class BuyConfirmListener implements View.OnClickListener {
	final BuyConfirmDialog dialog;
	BuyConfirmListener(BuyConfirmDialog dialog) {this.dialog = dialog;}
	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(dialog.fragment.mContext);
		dialog.dismiss();
		dialog.fragment.purchaseItem(dialog.position);
		
	}
}
