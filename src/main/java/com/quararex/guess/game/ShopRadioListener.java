/*
 * Maps the shop's radio tabs to fragment.selectedTab, then refreshes the hint and the adapter so
 * the list redraws for the new tab.
 */
package com.quararex.guess.game;

import android.widget.RadioGroup;

import com.quararex.guess.R;

class ShopRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ShopFragment fragment;
	private final RadioGroup group;

	ShopRadioListener(ShopFragment fragment, RadioGroup group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// While the group is disabled, a change leads to check(0) instead of a tab switch, and
		// selectedTab keeps its old value.
		if (!this.group.isEnabled())
			this.group.check(0);
		else {
			switch (checkedId) {
			case R.id.radio_item_0:
				this.fragment.selectedTab = 0;
				break;
			case R.id.radio_item_1:
				this.fragment.selectedTab = 1;
				break;
			case R.id.radio_item_2:
				this.fragment.selectedTab = 2;
				break;

			// An unknown id keeps the current tab but still refreshes the hint and list.
			default:
				break;
			}
			
			this.fragment.updateHint();
			this.fragment.adapter.notifyDataSetChanged();
		}
	}
}
