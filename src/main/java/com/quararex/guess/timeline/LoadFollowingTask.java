/*
 * Loads everyone the signed-in account follows on a background thread, then fills the friend
 * chooser on the UI thread. The background step removes the user whose id equals fragment.ignoreId
 * and records which remaining positions hold users already in fragment.users. The UI step hides
 * the progress bar and finishes the activity on failure or an empty list. Otherwise it passes the
 * list and those positions to the adapter and portrait container. checkedPositions is written in
 * loadFollowing and read in onFollowingLoaded, so the two must run in that order.
 */
package com.quararex.guess.timeline;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.quararex.guess.AccountStore;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.FollowingResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.network.User;
import com.quararex.guess.util.ApiTask;

import java.util.ArrayList;

final class LoadFollowingTask extends ApiTask {
    final FriendListChooserFragment fragment;
    private ArrayList<Integer> checkedPositions;

    LoadFollowingTask(FriendListChooserFragment fragment) {
        this.fragment = fragment;
    }

    protected FollowingResult loadFollowing(Void... params) {

        // The stored account supplies the user id and access token for the request.
        AccountStore accountStore = AccountStore.loadAccount(fragment.mContext);
        FollowingResult result = NetworkUtils.getAllMyFollowing(accountStore.userId, accountStore.accessToken);

        if (HttpResult.isExecuteSuccess(result)) {
            //remove ignore user
            Log.d("guess", "current guess id:" + fragment.ignoreId);
            // The break right after remove is required: continuing a for-each loop after removing
            // from the list would throw ConcurrentModificationException. Only the first matching
            // user is removed.
            for (User user : result.data.following) {
                Log.d("guess", "test user:" + user.userId);
                if (user.userId == fragment.ignoreId) {
                    result.data.following.remove(user);
                    break;
                }
            }
        }

        // Positions are computed after the removal, so they index the same filtered list the
        // adapter receives.
        if (HttpResult.isExecuteSuccess(result) && fragment.users != null) {
            checkedPositions = Lists.newArrayList();
            int size = result.data.following.size();
            for (int i = 0; i < size; i++) {
                User u = result.data.following.get(i);
                // List.contains matches by User's equals method.
                if (fragment.users.contains(u)) {
                    checkedPositions.add(i);
                }
            }
        }

        return result;
    }

    protected void onFollowingLoaded(FollowingResult result) {
        fragment.progressBar.setVisibility(View.GONE);
        if (!HttpResult.isExecuteSuccess(result)) {
            Toast.makeText(fragment.mContext, R.string.get_friends_list_failed, Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        } else if (result.data.following.size() == 0) {
            //你还没有关注任何人，无法@好友
            Toast.makeText(fragment.mContext, R.string.you_have_no_friends_to_at, Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
        } else {
            // checkedPositions is still null when fragment.users is null; setData treats a null
            // selection as none selected.
            fragment.adapter.setData(result.data.following, checkedPositions);
            if (fragment.users != null) {
                fragment.portraitContainer.setPortraits(fragment.users, checkedPositions);
                fragment.updateBottomBar();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // ApiTask's untyped signatures are forwarded to the typed methods above.
        return loadFollowing((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onFollowingLoaded((FollowingResult) o);
    }

    @Override
    protected void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
