/*
 * Loads one page of twenty answers for the current guess and switches the list footer between its
 * spinner and its text while loading. On success the fragment's guess is replaced by the server's
 * copy, answerPage moves past the requested page, and non-empty results are appended. An empty
 * page ends paging, and any failure finishes the activity.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessAnswerResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

class LoadAnswersTask extends ApiTask {
    final GuessResultFragment fragment;
    private int page;

    LoadAnswersTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    protected HttpResult.GuessAnswerResult fetchAnswers(Integer[] pages) {
        // Remembers the next page, for example a request for page 2 stores 3, which is applied
        // only after a successful response.
        this.page = pages[0] + 1;
        HttpResult.GuessAnswerResult answerResult = NetworkUtils.getAllAnswers(this.fragment.userSession.userId, this.fragment.userSession.accessToken, pages[0], 20, this.fragment.guess.guessId);
        // Clears the fragment's reference to this task as soon as the request returns, still on
        // the background thread and before results are handled.
        this.fragment.answerLoadTask = null;
        return answerResult;
    }

    protected void handleAnswers(HttpResult.GuessAnswerResult answerResult) {
        // The footer goes back to text before the success check, so it is restored on failure too.
        this.fragment.footerView.findViewById(R.id.text).setVisibility(View.VISIBLE);
        this.fragment.footerView.findViewById(R.id.progress).setVisibility(View.GONE);
        if (!HttpResult.isExecuteSuccess(answerResult)) {
            this.fragment.getActivity().finish();
            return;
        }
        this.fragment.guess = answerResult.data.guess;
        this.fragment.answerPage = this.page;
        // An empty page clears hasMoreAnswers; a non-empty page leaves that flag unchanged here.
        if (answerResult.data.allAnswers.size() == 0) {
            this.fragment.hasMoreAnswers = false;
            this.fragment.updateFooter();
        } else {
            this.fragment.addAnswers(answerResult.data.allAnswers);
        }
    }

    protected void onPreExecute() {
        this.fragment.footerView.findViewById(R.id.text).setVisibility(View.GONE);
        this.fragment.footerView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    protected Object doInBackground(Object[] params) {
        return fetchAnswers((Integer[]) params);
    }

    protected void onPostExecute(Object result) {
        handleAnswers((HttpResult.GuessAnswerResult) result);
    }
}
