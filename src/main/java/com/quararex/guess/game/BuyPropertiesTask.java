/*
 * Runs a shop purchase or reward claim in the background. Before it starts, it shows a
 * non-cancelable progress dialog. In the background it sends the fragment's current propertyId,
 * rewardId and buyCount through NetworkUtils. Afterwards it copies the returned user, marks a
 * claimed reward unavailable, and refreshes counts and the list, or it shows the error.
 */
package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.TaskUtils;

class BuyPropertiesTask extends BackgroundTask {

	int index;
	GuessProgressDialog progressDialog;
	final ShopFragment fragment;
	

	BuyPropertiesTask(ShopFragment fragment) {
		this.fragment = fragment;
	}

	protected HttpResult.UserDataResult buyProperties(Integer... params) {
		// Keeps the row index for onBuyResult; params must hold at least one element.
		this.index = params[0];
		return NetworkUtils.buyProperties(fragment.userManager, fragment.propertyId, fragment.rewardId,
				fragment.buyCount);
	}

	protected void onBuyResult(HttpResult.UserDataResult result) {
		progressDialog.dismiss();
		if (HttpResult.isExecuteSuccess(result)) {
			fragment.mLoginUser.copyFrom(result.data.user);
			// On the rewards tab (2) the claimed reward's available flag is cleared locally.
			// ShopAdapter then draws that row's button disabled and leaves it out of the reward
			// count on the next refresh.
			if (fragment.selectedTab == 2) {
				fragment.storeResult.data.rewards.get(index).available = 0;
				Toast.makeText(fragment.mContext, "领取成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.mContext, "购买成功", Toast.LENGTH_SHORT).show();
			}
			fragment.refreshCounts();
			fragment.adapter.notifyDataSetChanged();
		} else if (result != null) {
			TaskUtils.showResultError(fragment.mContext, result.result);
		}
	}

	@Override
	protected Object doStuffInBackground(Object... params) {
		return buyProperties((Integer[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBuyResult((HttpResult.UserDataResult) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(),
				1, this, false);
		progressDialog.setCancelable(false);
	}

};
