/*
 * Posts a comment or a reply for the current guess in the background while a progress dialog is
 * shown. On success it replaces the fragment's comment list with the returned batch and updates
 * the count, the login user and the footer. On failure only a toast appears. The fragment's
 * isComment flag picks comment or reply wording, and replyUserId is sent with the request.
 */
package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.CommentResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class CommentTask extends BackgroundTask {
    final GuessResultFragment fragment;
    GuessProgressDialog progressDialog;

    CommentTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only commentTexts[0] is sent; any further values are ignored.
     */
    protected HttpResult.CommentResult postComment(String... commentTexts) {
        return NetworkUtils.comment(this.fragment.userSession.userId, this.fragment.userSession.accessToken, this.fragment.guess.guessId, commentTexts[0], this.fragment.replyUserId);
    }

    protected void handleCommentResult(HttpResult.CommentResult commentResult) {
        this.progressDialog.dismiss();
        if (HttpResult.isExecuteSuccess(commentResult)) {
            if (this.fragment.isComment) {
                Toast.makeText(this.fragment.mContext, R.string.comment_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.mContext, R.string.replay_success, Toast.LENGTH_SHORT).show();
            }
            this.fragment.replaceComments(commentResult.data.comments);
            this.fragment.commentCount = commentResult.data.commentCount;
            this.fragment.mLoginUser.copyFrom(commentResult.data.user);
            this.fragment.updateCommentCount(this.fragment.commentCount);
            // The list now holds only the batch just returned, which counts as page 1.
            this.fragment.commentPage = 1;
            // Worked example: a count of 35 with 20 comments returned gives true, while a count of
            // 12 with 12 returned gives false.
            this.fragment.hasMoreComments = this.fragment.commentCount != commentResult.data.comments.size();
            this.fragment.updateFooter();
        } else if (this.fragment.isComment) {
            Toast.makeText(this.fragment.mContext, R.string.comment_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.fragment.mContext, R.string.replay_failed, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onPreExecute() {
        this.progressDialog = GuessProgressDialog.show(this.fragment.getFragmentManager(), 1, this, true);
        // Cancelling the progress dialog runs CommentTaskCancelRunnable, which finishes the
        // activity.
        this.progressDialog.setCancelCallback(new CommentTaskCancelRunnable(this));
    }

    protected Object doStuffInBackground(Object[] params) {
        return postComment((String[]) params);
    }

    protected void onPostExecute(Object result) {
        handleCommentResult((HttpResult.CommentResult) result);
    }
}
