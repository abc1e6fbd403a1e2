/*
 * Backs the three-tab shop list chosen by fragment.selectedTab. Tabs 0 and 1 list the price
 * options of the first and second store property, and tab 2 lists rewards. Each accessor switches
 * on that tab and reads fragment.storeResult directly, so changing the tab and calling
 * notifyDataSetChanged is enough to swap the list. A row shows a name, an optional description,
 * and either a buy button priced in gold or a reward button.
 */
package com.quararex.guess.game;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.guess.R;
import com.quararex.guess.network.Store;

final class ShopAdapter extends BaseAdapter {

	final ShopFragment fragment;

	final LayoutInflater inflater;
	final String moneyLabel;

	public ShopAdapter(ShopFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(this.fragment.getActivity());
		moneyLabel = fragment.getString(R.string.money_num);
	}

	/**
	 * On tabs 0 and 1 the position picks one price of that tab's property. Tab 2 and any other tab
	 * give null, so only the property tabs may call this.
	 */
	public Store.Price getPrice(int position) {
		Store.Price price = null;
		switch (fragment.selectedTab) {
		case 0:
			price = fragment.storeResult.data.properties.get(0).prices.get(position);
			break;
		case 1:
			price = fragment.storeResult.data.properties.get(1).prices.get(position);
			break;
		}		
		return price;
	}
	
	/**
	 * On the property tabs every row shares the property's name and only the price differs. On tab
	 * 2 each reward row has its own name. Unknown tabs give an empty string.
	 */
	public String getName(int position) {
		String name = "";
		switch(fragment.selectedTab) {
		case 0:
			name =  fragment.storeResult.data.properties.get(0).name;
			break;
		case 1:
			name =  fragment.storeResult.data.properties.get(1).name;
			break;
		case 2:
			name =  fragment.storeResult.data.rewards.get(position).name;
			break;
		}
		return name;
	}
	
	public String getDescription(int position) {
		String description = "";
		switch(fragment.selectedTab) {
		case 0:
			description =  fragment.storeResult.data.properties.get(0).description;
			break;
		case 1:
			description =  fragment.storeResult.data.properties.get(1).description;
			break;
		case 2:
			description =  fragment.storeResult.data.rewards.get(position).description;
			break;
		}
		return description;
	}
	
	/**
	 * On tab 2 this returns the reward's rewardID, which RewardClickListener stores as the
	 * fragment's rewardId.
	 */
	public String getPropertyId(int position) {
		String id = "";
		switch(fragment.selectedTab) {
		case 0:
			id = fragment.storeResult.data.properties.get(0).propertyID;
			break;
		case 1:
			id = fragment.storeResult.data.properties.get(1).propertyID;
			break;
		case 2:
			id = fragment.storeResult.data.rewards.get(position).rewardID;
			break;
		}
		return id;
	}
	
	/**
	 * Only a flag equal to 1 counts as available; any other value, and any unknown tab, gives
	 * false.
	 */
	public boolean isAvailable(int position) {
		boolean available = false;
		switch(fragment.selectedTab) {
		case 0:
			available = (fragment.storeResult.data.properties.get(0).available == 1);
			break;
		case 1:
			available = fragment.storeResult.data.properties.get(1).available == 1;
			break;
		case 2:
			available = fragment.storeResult.data.rewards.get(position).available == 1;
			break;
		}
		return available;
	}
	
	@Override
	public int getCount() {
		// A null storeResult gives 0 rows on every tab, so the other accessors, which assume
		// storeResult is non-null, are not reached before the store has loaded.
		int count = 0;
		switch (fragment.selectedTab) {
		case 0:
			count = fragment.storeResult != null ? fragment.storeResult.data.properties.get(0).prices.size() : 0;
			break;
		case 1:
			count = fragment.storeResult != null ? fragment.storeResult.data.properties.get(1).prices.size() : 0;
			break;
		case 2:
			count = fragment.storeResult != null ? fragment.storeResult.data.rewards.size() : 0;
			break;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed by position through the accessors above, so no item objects or
		// distinct ids are provided.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ShopViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_shop, parent, false);
			holder = new ShopViewHolder();
			holder.icon = view.findViewById(R.id.ic_type);
			holder.buyButton = (Button) view.findViewById(R.id.btn_buy);
			holder.rewardButton = (Button) view.findViewById(R.id.btn_reward);
			holder.mainText = (TextView) view.findViewById(R.id.text_main);
			holder.subText = (TextView) view.findViewById(R.id.text_subline);
			view.setTag(holder);
		} else {
			holder = (ShopViewHolder) view.getTag();
		}

		// itemIcons is indexed by the tab, so it needs an entry for each of the three tabs.
		holder.icon.setBackgroundResource(ShopFragment.itemIcons[fragment.selectedTab]);

		// The background level picks the row shape: 0 for the first row, 2 for the last, 1 in
		// between. For example, with 4 rows, positions 0 to 3 get levels 0, 1, 1, 2, and a single
		// row gets level 0.
		if (position == 0) {
			view.getBackground().setLevel(0);
		} else if (position == getCount() - 1) {
			view.getBackground().setLevel(2);
		} else {
			view.getBackground().setLevel(1);
		}

		switch (fragment.selectedTab) {
		case 0:
		case 1:
			// Main text is the property name followed by the price count; for example, a count of
			// 5 adds " x5".
			holder.mainText.setText(getName(position) + " x" + getPrice(position).count);
			holder.buyButton.setVisibility(View.VISIBLE);
			holder.rewardButton.setVisibility(View.GONE);

			holder.buyButton.setText(String.format(moneyLabel, getPrice(position).gold));
			// The buy button is enabled only when the user's gold covers the price; 100 gold
			// against a price of 120 disables it. A disabled button receives no clicks, even if a
			// recycled row still holds an old listener.
			if (fragment.mLoginUser.gold >= getPrice(position).gold) {
				holder.buyButton.setEnabled(true);
				holder.buyButton.setOnClickListener(new BuyClickListener(this,
						position));
			} else {
				holder.buyButton.setEnabled(false);
			}
			break;
		case 2:
			holder.mainText.setText(getName(position));
			holder.buyButton.setVisibility(View.GONE);
			holder.rewardButton.setVisibility(View.VISIBLE);
			// Claimed rewards keep the reward button visible but disabled.
			if (isAvailable(position)) {
				holder.rewardButton.setEnabled(true);
				holder.rewardButton
						.setOnClickListener(new RewardClickListener(this,
								position));
			} else {
				holder.rewardButton.setEnabled(false);
			}
		}

		String desc = getDescription(position);
		holder.subText.setText(desc);				
		// An empty or null description hides the second line. On tabs 0 and 1 every row shows the
		// same property description.
		if (TextUtils.isEmpty(desc)) {
			holder.subText.setVisibility(View.GONE);
		} else {
			holder.subText.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (this.fragment.storeResult != null) {
			int count = 0;
			for (Store.Reward r : fragment.storeResult.data.rewards) {
				if (r.available == 1)
					count++;
			}
			if (count > 0)
				fragment.item2Radio.setLabel("奖品(" + count + ")");
			else
				fragment.item2Radio.setLabel("奖品");
		}
	}
}
