/*
 * Shows the player's gold and two item counts, a list of shop items, and a hint for the selected
 * tab. onActivityCreated starts a store load. showBuyDialog hands an item's text and row position
 * to a confirm dialog, and purchaseItem starts a buy task for a position. Before a new load or buy
 * starts, and on destroy, the previous task of that kind is passed to TaskUtils.cancelTask.
 * onResume refreshes the hint and counts from the logged-in user.
 */
package com.quararex.guess.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.widget.CenterDrawableRadioButton;
import com.quararex.guess.widget.DigitalView;

public class ShopFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	
	static int itemIcons[] = { R.drawable.ic_shop_tips,
			R.drawable.ic_shop_answer, R.drawable.ic_shop_gift };

	ShopAdapter adapter;
	private TextView answerNumText;
	private LoadStoreTask loadTask;
	CenterDrawableRadioButton item2Radio;
	private DigitalView moneyView;
	ListView listView;
	AccountStore userManager;
	private TextView tipsNumText;
	private BuyPropertiesTask buyTask;
	ProgressBar progressBar;
	/**
	 * Tab index from 0 to 2; updateHint maps each to its own hint, and other values leave the text
	 * unchanged.
	 */
	int selectedTab;
	private TextView hintText;
	HttpResult.StoreResult storeResult;
	String propertyId;
	String rewardId;
	int buyCount;

	public ShopFragment() {
		selectedTab = 0;
		storeResult = null;
		propertyId = "";
		rewardId = "";
		buyCount = 0;
	}


	/**
	 * The position is the buy task's only parameter. Any earlier buy task is cancelled first, so a
	 * repeated tap replaces it.
	 */
	void purchaseItem(int position) {
		TaskUtils.cancelTask(buyTask);
		buyTask = new BuyPropertiesTask(this);
		buyTask.parallelExecute(new Integer[] { Integer.valueOf(position) });
	}

	private void setupRadioGroup(View view) {
		RadioGroup radiogroup;
		radiogroup = (RadioGroup) view.findViewById(R.id.radio_group);
		radiogroup.setOnCheckedChangeListener(new ShopRadioListener(this, radiogroup));
	}

	/**
	 * Any earlier load is cancelled before a new one starts with no parameters.
	 */
	private void loadProperties() {
		TaskUtils.cancelTask(loadTask);
		loadTask = new LoadStoreTask(this);
		loadTask.execute(new Integer[0]);
	}

	/**
	 * Gold is always shown. Tips come from property index 0 and answers from index 1, so a
	 * non-null list needs at least two entries. A null list leaves both counts as they were.
	 */
	final void refreshCounts() {
		moneyView.setNumber(mLoginUser.gold);
		if (mLoginUser.properties != null) {
			tipsNumText.setText((new StringBuilder()).append("x").append(mLoginUser.properties.get(0).count).toString());
			answerNumText.setText((new StringBuilder()).append("x").append(mLoginUser.properties.get(1).count).toString());
		}
	}

	final void updateHint() {
		
		switch (selectedTab) {
		default:
			break;

		case 0:
			hintText.setText(R.string.hint_shop_00);
			break;

		case 1:
			hintText.setText(R.string.hint_shop_01);
			break;

		case 2:
			hintText.setText(R.string.hint_shop_02);
			break;
		}
		return;
	}

	/**
	 * The text and the row position travel to the dialog as arguments under "text" and "position".
	 * The shown dialog is returned to the caller.
	 */
	BuyConfirmDialog showBuyDialog(String text, int position) {
		BuyConfirmDialog dialog = new BuyConfirmDialog(this);
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		bundle.putInt("position", position);
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), "BuyDialog"); 
		return dialog;
	}

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		loadProperties();
	}

	public void onClick(View view) {
		ActivityHelper.playClickSound(mContext);
		switch (view.getId()) {
		default:
			break;
		case R.id.btn_cancel:
			getActivity().finish();
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		userManager = AccountStore.loadAccount(mContext);
	}

	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.fragment_shop, viewgroup,
				false);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		moneyView = (DigitalView) view.findViewById(R.id.money_view);
		tipsNumText = (TextView) view.findViewById(R.id.text_tips_num);
		answerNumText = (TextView) view.findViewById(R.id.text_answer_num);
		hintText = (TextView) view.findViewById(R.id.text_hint);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		item2Radio = (CenterDrawableRadioButton) view
				.findViewById(R.id.radio_item_2);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new ShopAdapter(this);

		listView.setAdapter(adapter);
		setupRadioGroup(view);
		return view;
	}

	/**
	 * Both tasks are cancelled after the superclass call.
	 */
	public void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(buyTask);
		TaskUtils.cancelTask(loadTask);
	}

	/**
	 * Runs on every resume, so the hint and counts match selectedTab and mLoginUser at that
	 * moment.
	 */
	public void onResume() {
		super.onResume();
		updateHint();
		refreshCounts();
	}
}
