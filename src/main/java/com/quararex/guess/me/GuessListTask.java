/*
 * Loads one page of guesses for MeGuessesFragment off the main thread and merges it into the
 * fragment's list. The fragment's viewMode picks the request: 1 calls getMyFavorites, 2 calls
 * getMyComments, and any other value calls getMyCreatedGuess with the fragment's order. On
 * completion the task updates the load-more footer, the empty view, the title and the page
 * counter, then refreshes listAdapter.
 */
package com.quararex.guess.me;

import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessListResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

class GuessListTask extends ApiTask {
    
    final MeGuessesFragment fragment;
    
    GuessListTask(MeGuessesFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Expects two Integers, and params[1] goes into each call ahead of params[0].
     */
    protected GuessListResult loadGuesses(Integer... params) {
        GuessListResult result = null;
        switch (fragment.viewMode) {
        case 1:
            result = NetworkUtils.getMyFavorites(
                    fragment.account.userId,
                    fragment.account.accessToken,
                    params[1].intValue(), params[0].intValue());
            break;
        case 2:
            result = NetworkUtils.getMyComments(fragment.account.userId, fragment.userId,
                    fragment.account.accessToken, params[1].intValue(),
                    params[0].intValue());
            break;
        default:
            result = NetworkUtils.getMyCreatedGuess(fragment.order, 
                    fragment.account.userId, fragment.userId,
                    fragment.account.accessToken,
                    params[1].intValue(), params[0].intValue());
            break;
        }
        return result;
    }
    
    protected void onGuessesLoaded(GuessListResult result) {
        // On failure the footer offers a retry and page is not advanced.
        if (!HttpResult.isExecuteSuccess(result)) {
            Toast.makeText(fragment.mContext, "加载失败", Toast.LENGTH_SHORT).show();
            fragment.loadMoreFooter.showRetry();
            fragment.listAdapter.notifyDataSetChanged();
            return;
        }
        fragment.loadMoreFooter.showLoadMore();
        if (result.data == null || result. data.guesses == null || result.data.guesses.size()==0 ) {
            // An empty first page shows the empty view, while an empty later page only ends
            // paging.
            if (fragment.page == 1) {
                fragment.showEmptyView(true);
            }
            fragment.loadMoreFooter.showFinish();
            fragment.listAdapter.notifyDataSetChanged();
            return;
        }
        if (fragment.page == 1) {
            // totalCount is read from page 1 only, so later pages never change it.
            fragment.totalCount = result.data.totalCount;
            fragment.updateTitle();
        }
        fragment.showEmptyView(false);
        fragment.guesses.addAll(result.data.guesses);
        fragment.page++;
        // Paging ends only when the list size equals totalCount exactly, for example 40 of 40.
        if (fragment.totalCount == fragment.guesses.size()) {
            fragment.loadMoreFooter.showFinish();
        } 
        fragment.listAdapter.notifyDataSetChanged();
        
    }
    
    @Override
    protected Object doInBackground(Object... values) {
        return loadGuesses((Integer[])values);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        onGuessesLoaded((GuessListResult)result);
    }
    
    @Override
    protected void onPreExecute() {
        fragment.loadMoreFooter.showLoading();
        fragment.showEmptyView(false);
    }
}
