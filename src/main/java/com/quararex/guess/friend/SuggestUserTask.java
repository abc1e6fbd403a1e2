/*
 * Loads suggested users for the stored account in the background. It shows them in the same result
 * adapter the search uses, replacing whatever was listed. A failed request is silent: only the
 * spinner hides.
 */
package com.quararex.guess.friend;

import android.view.View;

import com.quararex.guess.AccountStore;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

final class SuggestUserTask extends ApiTask {

	final FriendSearchFragment fragment;

	SuggestUserTask(FriendSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.progress.setVisibility(View.VISIBLE);
	}

	protected HttpResult.FriendListResult suggestUsers(Void... taskargs) {
		AccountStore account = AccountStore.loadAccount(fragment.mContext);
		// Unlike search, no keyword is sent; the task arguments are ignored.
		return NetworkUtils.suggestUser(account.userId, account.accessToken);
	}

	protected void handleSuggestResult(HttpResult.FriendListResult taskResult) {
		fragment.progress.setVisibility(View.GONE);

		// 请求结果成功
		if (HttpResult.isExecuteSuccess(taskResult)) {
			// setUsers clears the list first, so suggestions and search results replace each other
			// rather than merge.
			fragment.resultAdapter.setUsers(taskResult.data);
		}
	}

	@Override
	protected Object doInBackground(Object[] taskargs) {
		return this.suggestUsers((Void[])taskargs);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		this.handleSuggestResult((HttpResult.FriendListResult)taskResult);
	}

}
