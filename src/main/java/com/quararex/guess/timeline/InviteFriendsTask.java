/*
 * Sends friend invitations for the timeline's selected guess on a background thread and reports
 * the outcome with a toast. The timeline starts it from onActivityResult with the chosen friend
 * ids. doInBackground delegates to inviteFriends, and onPostExecute delegates to onInvited on the
 * UI thread.
 */
package com.quararex.guess.timeline;

import android.os.AsyncTask;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;

class InviteFriendsTask extends AsyncTask<long[], Void, HttpResult.BasicResult> {
    final TimelineFragment owner;

    InviteFriendsTask(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    protected HttpResult.BasicResult inviteFriends(long[]... params) {
        AccountStore account = AccountStore.loadAccount(owner.mContext);
        // owner.position is read when the thread runs, so the guess is whichever row last had its
        // tips or more button tapped.
        long guessId = owner.adapter.getItemId(owner.position);
        return NetworkUtils.inviteGuesses(account.userId,
                account.accessToken,
                guessId,
                params[0]);
    }

    protected void onInvited(HttpResult.BasicResult result) {
        if (HttpResult.isExecuteSuccess(result)) {
            Toast.makeText(owner.mContext, R.string.at_friends_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.mContext, R.string.at_friends_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected HttpResult.BasicResult doInBackground(long[]... params) {
        return inviteFriends(params);
    }

    @Override
    protected void onPostExecute(HttpResult.BasicResult result) {
        onInvited(result);
    }
}
