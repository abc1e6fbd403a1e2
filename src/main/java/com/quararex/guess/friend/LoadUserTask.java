/*
 * Fetches a user's profile and recent guesses in the background. While it runs it shows a spinner
 * and hides the photo rows and the load-more row. On success it replaces the fragment's user and
 * appends the guesses. It then rebinds the view, rebuilds the photo rows and badges and refreshes
 * the badge grid. On failure it shows a toast and finishes the hosting activity.
 */
package com.quararex.guess.friend;

import android.view.View;
import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

class LoadUserTask extends ApiTask {
	final FriendFragment fragment;

	LoadUserTask(FriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.progress.setVisibility(View.VISIBLE);
		fragment.imageRow1.setVisibility(View.GONE);
		fragment.imageRow2.setVisibility(View.GONE);
		fragment.loadMoreRow.setVisibility(View.GONE);
	}

	protected HttpResult.UserDataResult fetchUserData(Integer... taskargs) {
		// Argument order here is session user id, viewed user id, then access token.
		return NetworkUtils.getUserData(fragment.session.userId, fragment.user.userId, fragment.session.accessToken);
	}

	protected void handleUserData(HttpResult.UserDataResult taskResult) {
		fragment.progress.setVisibility(View.GONE);

		if (!HttpResult.isExecuteSuccess(taskResult)) {
			Toast.makeText(fragment.mContext, "加载失败", Toast.LENGTH_SHORT).show();
			fragment.getActivity().finish();
		} else {
			fragment.user = taskResult.data.user;

			// Load-more is hidden first and shown again only for a full batch, so a short or empty
			// batch leaves it hidden.
			fragment.loadMoreRow.setVisibility(View.GONE);
			if (taskResult.data.guesses != null && taskResult.data.guesses.size() > 0) {
				// Guesses are appended, not replaced, so each run adds to fragment.guesses.
				fragment.guesses.addAll(taskResult.data.guesses);

				// a full batch of six means more guesses may exist
				if (taskResult.data.guesses.size() == 6) {
					fragment.loadMoreRow.setVisibility(View.VISIBLE);
				}
			}

			// User and guesses are stored before these calls, which read them; loadBadges runs
			// before the badge refresh, which picks its list from the fragment.
			fragment.bindUser(fragment.getView(), fragment.user, false);
			fragment.updatePhotoRows();
			fragment.loadBadges();
			fragment.badgeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object[] taskargs) {
		return this.fetchUserData((Integer[])taskargs);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		this.handleUserData((HttpResult.UserDataResult)taskResult);
	}

}
