/*
 * Handles a tap on a shop row's buy button. It stores the row's property id and price count on the
 * shop fragment, clears the reward id, and then asks the fragment to show the confirmation dialog
 * with a formatted message.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;

class BuyClickListener implements View.OnClickListener {
	final ShopAdapter adapter;
	private final int position;

	BuyClickListener(ShopAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(adapter.fragment.mContext);
		// These fragment fields are read later by BuyPropertiesTask, so they have to be set before
		// the dialog opens.
		adapter.fragment.propertyId = adapter.getPropertyId(position);
		adapter.fragment.rewardId = "";
		adapter.fragment.buyCount = adapter.getPrice(position).count;
		adapter.fragment.showBuyDialog(
				String.format(
						adapter.fragment.getString(R.string.alert_buy),
						adapter.fragment.buyCount,
						adapter.getName(position)), position);		
	}
}
