/*
 * Loads one page of the users that fragment.userId follows and appends it to the fragment's shared
 * users list. The task reads and advances the fragment's page counter, and sets total from the
 * first page. Footer states go from loading to retry, load-more or hidden. An empty first page
 * reveals the empty text.
 */
package com.quararex.guess.friend;

import android.view.View;
import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

class FollowingLoadTask extends ApiTask {
    final FriendListFragment fragment;

    FollowingLoadTask(FriendListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.footer.showLoading();
    }

    protected HttpResult.FollowingResult fetchFollowing(Integer... taskargs) {
        // The next page number comes from fragment.page at run time, not from the task arguments.
        return NetworkUtils.getFollowing(fragment.session.userId, fragment.session.accessToken, fragment.userId, fragment.page, fragment.pageSize);
    }

    protected void handleFollowing(HttpResult.FollowingResult taskResult) {
        if (!HttpResult.isExecuteSuccess(taskResult)) {
            // On failure the page stays unchanged, so the retry footer reloads the same page; the
            // refresh redraws the list with its footer state.
            Toast.makeText(fragment.mContext, "加载失败", Toast.LENGTH_SHORT).show();
            fragment.footer.showRetry();
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.footer.showLoadMore();
            if (taskResult.data.following != null && taskResult.data.following.size() != 0) {
                // Total and titles are set only from page 1, so later pages never change the count
                // shown.
                if (fragment.page == 1) {
                    fragment.total = taskResult.data.totalCount;
                    fragment.updateTitles();
                }
                if (taskResult.data.following != null) {
                    fragment.users.addAll(taskResult.data.following);
                }
                // Advancing only after a non-empty page keeps page pointing at the next page to
                // request.
                fragment.page += 1;

                // Paging stops when the list size equals total exactly, e.g. total 12 with
                // pageSize 5 stops after sizes 5, 10, 12; if the sizes never match, paging ends
                // when an empty page arrives.
                if (fragment.total == fragment.users.size())
                    fragment.footer.hideAll();
                fragment.adapter.notifyDataSetChanged();
            } else {
                // Only an empty first page means the user follows nobody.
                if (fragment.page == 1) {
                    fragment.emptyText.setVisibility(View.VISIBLE);
                }
                fragment.footer.hideAll();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] taskargs) {
        // The arguments are cast to Integer[] but fetchFollowing does not read them.
        return this.fetchFollowing((Integer[])taskargs);
    }

    @Override
    protected void onPostExecute(Object taskResult) {
        this.handleFollowing((HttpResult.FollowingResult)taskResult);
    }

}
