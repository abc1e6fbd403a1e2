/*
 * Toggles whether the session user follows the displayed user. The network call runs in the
 * background. On the UI thread it then stores the returned friend and login user and rebinds the
 * profile view. If the call fails, it shows a failure toast instead.
 */
package com.quararex.guess.friend;

import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;
import com.quararex.guess.util.Logger;

class FollowTask extends ApiTask {
	final FriendFragment fragment;

	FollowTask(FriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		
	}

	/**
	 * The requested state is the opposite of the current one: isFollowing 1 sends 0, and any other
	 * value sends 1; task arguments are ignored.
	 */
	protected HttpResult.FriendshipResult updateFriendship(Integer... unused) {
		return NetworkUtils.updateFriendship(fragment.session.userId,
											 fragment.session.accessToken,
											 fragment.user.userId,
											 fragment.user.isFollowing == 1 ? 0 : 1);
	}

	protected void handleFollowResult(HttpResult.FriendshipResult result) {
		if (!HttpResult.isExecuteSuccess(result)) {
			Toast.makeText(fragment.mContext, "加载失败", Toast.LENGTH_SHORT).show();
		} else {
			// Replacing fragment.user with the server's friend object means the next toggle starts
			// from the new isFollowing value.
			fragment.user = result.data.friend;
			// The login user object is updated in place instead of replaced, so holders of that
			// reference see the new data.
			fragment.mLoginUser.copyFrom(result.data.user);
			Logger.debug("follow result is " + result.data.friend.isFollowing);
			fragment.bindUser(fragment.getView(), fragment.user, false);
		}
	}

	@Override
	protected Object doInBackground(Object[] taskargs) {
		return this.updateFriendship((Integer[])taskargs);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		this.handleFollowResult((HttpResult.FriendshipResult)taskResult);
	}

}
