/*
 * Drives the timeline's pull-to-refresh cycle through three callbacks that share the result field.
 * onPreRefresh spins and disables the refresh button. onRefreshStart fetches page 1 of ten guesses
 * and resets the page counter. onRefreshComplete re-enables the button; on success it adds the
 * load-more footer once and replaces the adapter's guesses.
 */
package com.quararex.guess.timeline;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quararex.guess.AccountStore;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.widget.RefreshListener;

class TimelineRefreshListener implements RefreshListener {
    HttpResult.GuessActivitiesResult result;
    final TimelineFragment owner;

    TimelineRefreshListener(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public void onRefreshStart() {
        AccountStore account = AccountStore.loadAccount(owner.mContext);
        long userId = owner.mLoginUser.userId;
        // The since id is the id of the last loaded guess, or 0 for an empty list.
        long sinceId = owner.getSinceId();
        result = NetworkUtils.getGuessActivities(account.userId,
                account.accessToken,
                userId,
                1,
                10,
                sinceId);
        owner.page = 1;
    }

    @Override
    public void onRefreshComplete() {
        owner.refreshButton.setEnabled(true);
        owner.refreshButton.clearAnimation();

        if (HttpResult.isExecuteSuccess(result)) {
            // needsFooter is cleared before the footer is added, so later refreshes do not add the
            // footer again.
            if (owner.needsFooter == true) {
                owner.needsFooter = false;
                owner.listView.addFooterView(owner.loadMoreView, null, true);
            }

            owner.adapter.setGuesses(result.data.guesses);
        }
    }

    @Override
    public void onPreRefresh() {
        Animation anim = AnimationUtils.loadAnimation(owner.mContext, R.anim.rotate_anim);
        anim.setInterpolator(new LinearInterpolator(this));
        owner.refreshButton.startAnimation(anim);
        owner.refreshButton.setEnabled(false);
    }
}
