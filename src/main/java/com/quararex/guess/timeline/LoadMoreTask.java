/*
 * Fetches the next page of guess activities when the list footer is tapped and appends them to the
 * timeline adapter. onPreExecute sets the owner's loadingMore flag and swaps the footer text for a
 * progress bar. doInBackground calls the network. onPostExecute clears the flag and, on success,
 * appends the results and restores the text.
 */
package com.quararex.guess.timeline;

import android.view.View;

import com.quararex.guess.AccountStore;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

public class LoadMoreTask extends ApiTask {
    final TimelineFragment owner;

    public LoadMoreTask(TimelineFragment timeline) {
        owner = timeline;
    }

    /**
     * The params are, in order, the user id, the page number and the page size, for example
     * {userId, 2, 10} from the timeline's footer tap.
     */
    protected HttpResult.GuessActivitiesResult loadGuesses(Long... params) {
        AccountStore account = AccountStore.loadAccount(owner.mContext);
        long userId = params[0];
        int page = params[1].intValue();
        int size = params[2].intValue();
        // The since id comes from the last guess currently in the adapter, or 0 when the list is
        // empty.
        long sinceId = owner.getSinceId();
        return NetworkUtils.getGuessActivities(account.userId,
                account.accessToken,
                userId,
                page,
                size,
                sinceId);
    }

    protected void onGuessesLoaded(HttpResult.GuessActivitiesResult result) {
        // The flag is cleared before the success check, so a failed request still allows another
        // footer tap.
        owner.loadingMore = false;

        if (HttpResult.isExecuteSuccess(result)) {
            owner.adapter.appendGuesses(result.data.guesses);

            View text = owner.loadMoreView.findViewById(R.id.text);
            View progressBar = owner.loadMoreView.findViewById(R.id.progress);
            text.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadGuesses((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onGuessesLoaded((HttpResult.GuessActivitiesResult) result);
    }

    @Override
    protected void onPreExecute() {
        owner.loadingMore = true;

        View text = owner.loadMoreView.findViewById(R.id.text);
        View progressBar = owner.loadMoreView.findViewById(R.id.progress);
        text.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

}
