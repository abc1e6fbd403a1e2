/*
 * Loads store data for the shop in the background. It shows the progress bar first and fetches the
 * store result through NetworkUtils. It then hides the bar and shows the list. On success it
 * stores the result on the fragment and refreshes the adapter; on failure it shows a toast and
 * finishes the activity.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

class LoadStoreTask extends ApiTask {

	final ShopFragment fragment;

	LoadStoreTask(ShopFragment fragment) {
		this.fragment = fragment;
	}

	protected HttpResult.StoreResult loadStore(Integer... params) {
		return NetworkUtils.getStoreResult(fragment.userManager);
	}

	protected void onStoreLoaded(HttpResult.StoreResult result) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);

		// A null or failed result finishes the hosting activity and leaves fragment.storeResult
		// unchanged.
		if (!HttpResult.isExecuteSuccess(result)) {
			Toast.makeText(fragment.mContext, "加载失败", Toast.LENGTH_SHORT).show();
			fragment.getActivity().finish();
		} else {
			fragment.storeResult = result;
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadStore((Integer[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onStoreLoaded((HttpResult.StoreResult) result);
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}
};
