/*
 * Claims a reward without a confirmation dialog. It clears the property id, stores the row's
 * reward id with a count of 1 on the shop fragment, then starts the purchase for that row.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class RewardClickListener implements View.OnClickListener {
	final ShopAdapter adapter;
	private final int position;

	RewardClickListener(ShopAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(adapter.fragment.mContext);
		adapter.fragment.propertyId = "";
		adapter.fragment.rewardId = adapter.getPropertyId(position);
		adapter.fragment.buyCount = 1;
		adapter.fragment.purchaseItem(position);
	}
}
