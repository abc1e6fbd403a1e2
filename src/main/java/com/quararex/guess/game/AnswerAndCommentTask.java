package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerAndCommentResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class AnswerAndCommentTask extends BackgroundTask {

    final GuessResultFragment fragment;
    private GuessProgressDialog progressDialog;

    AnswerAndCommentTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    protected HttpResult.AnswerAndCommentResult fetchAnswerAndComment(Void[] voids) {
        return NetworkUtils.getAnswerAndComment(this.fragment.userSession.userId, this.fragment.userSession.accessToken, this.fragment.guess.guessId);
    }

    protected void handleAnswerAndComment(HttpResult.AnswerAndCommentResult answerAndCommentResult) {
        this.progressDialog.dismiss();
        if (!HttpResult.isExecuteSuccess(answerAndCommentResult)) {
            Toast.makeText(this.fragment.mContext, R.string.loading_failed, Toast.LENGTH_SHORT).show();
            this.fragment.getActivity().finish();
            return;
        }
        this.fragment.copyGuessIfExist(answerAndCommentResult.data.guess);
        this.fragment.applyAnswerAndComment(answerAndCommentResult.data);
    }

    protected void onPreExecute() {
        this.progressDialog = GuessProgressDialog.show(this.fragment.getFragmentManager(), 0, this, true);
        this.progressDialog.setCancelCallback(new AnswerAndCommentTaskCancelRunnable(this));
    }

    protected Object doStuffInBackground(Object[] params) {
        return fetchAnswerAndComment((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        handleAnswerAndComment((HttpResult.AnswerAndCommentResult) result);
    }
}
