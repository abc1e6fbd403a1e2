/*
 * Loads one page of twenty comments for the current guess and switches the list footer between its
 * spinner and its text while loading. On success the fragment's guess is replaced by the server's
 * copy, commentPage moves past the requested page, and non-empty results are appended. An empty
 * page ends paging, and any failure finishes the activity.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.CommentListResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

class LoadCommentsTask extends ApiTask {
    final GuessResultFragment fragment;

    private int page;

    LoadCommentsTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    protected HttpResult.CommentListResult fetchComments(Integer[] pages) {
        // Remembers the next page, for example a request for page 0 stores 1, which is applied
        // only after a successful response.
        this.page = pages[0] + 1;
        HttpResult.CommentListResult listResult = NetworkUtils.getCommentList(this.fragment.userSession.userId, this.fragment.userSession.accessToken, this.fragment.guess.guessId, pages[0], 20);
        // Clears the fragment's reference to this task as soon as the request returns, still on
        // the background thread and before results are handled.
        this.fragment.commentLoadTask = null;
        return listResult;
    }

    protected void handleComments(HttpResult.CommentListResult listResult) {
        // The footer goes back to text before the success check, so it is restored on failure too.
        this.fragment.footerView.findViewById(R.id.text).setVisibility(View.VISIBLE);
        this.fragment.footerView.findViewById(R.id.progress).setVisibility(View.GONE);
        if (!HttpResult.isExecuteSuccess(listResult)) {
            this.fragment.getActivity().finish();
            return;
        }
        this.fragment.guess = listResult.data.guess;
        this.fragment.commentPage = this.page;
        // An empty page clears hasMoreComments; a non-empty page leaves that flag unchanged here.
        if (listResult.data.comments.size() == 0) {
            this.fragment.hasMoreComments = false;
            this.fragment.updateFooter();
        } else {
            this.fragment.addComments(listResult.data.comments);
        }
    }

    protected void onPreExecute() {
        this.fragment.footerView.findViewById(R.id.text).setVisibility(View.GONE);
        this.fragment.footerView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    protected Object doInBackground(Object[] params) {
        return this.fetchComments(((Integer[]) params));
    }

    protected void onPostExecute(Object result) {
        handleComments((HttpResult.CommentListResult) result);
    }
}
