/*
 * Searches users by the first keyword argument using the stored account. While it runs it shows a
 * spinner and disables the search button. On success it puts the results in the result adapter and
 * shows a toast with the count. On failure it shows a failure toast.
 */
package com.quararex.guess.friend;

import android.view.View;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

final class SearchUserTask extends ApiTask {

	final FriendSearchFragment fragment;

	SearchUserTask(FriendSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.progress.setVisibility(View.VISIBLE);
		// The button stays disabled until the result arrives, so only one search runs from it at a
		// time.
		fragment.searchButton.setEnabled(false);
	}

	protected HttpResult.FriendListResult searchUsers(String... keywords) {
		// The account is loaded from storage on the worker thread rather than taken from a
		// fragment session.
		AccountStore account = AccountStore.loadAccount(fragment.mContext);
		return NetworkUtils.searchUser(account.userId, account.accessToken, keywords[0]);
	}

	protected void handleSearchResult(HttpResult.FriendListResult taskResult) {
		fragment.progress.setVisibility(View.GONE);
		// Spinner and button are restored before the result is checked, so they recover on failure
		// too.
		fragment.searchButton.setEnabled(true);

		// 请求结果成功
		if (HttpResult.isExecuteSuccess(taskResult)) {
			fragment.resultAdapter.setUsers(taskResult.data);
			// The count in the toast is the size of data, e.g. 3 results give 3.
			Toast.makeText(fragment.mContext, String.format("搜索到%d个好友", taskResult.data.size()), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.mContext, "搜索好友失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] taskargs) {
		return this.searchUsers((String[])taskargs);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		this.handleSearchResult((HttpResult.FriendListResult)taskResult);
	}

}
