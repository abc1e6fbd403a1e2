package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerAndCommitResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class AnswerAndCommitTask extends BackgroundTask {

    final GuessResultFragment fragment;
    private GuessProgressDialog progressDialog;

    AnswerAndCommitTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    protected HttpResult.AnswerAndCommitResult fetchAnswerAndCommit(Void[] voids) {
        return NetworkUtils.getAnswerAndCommit(this.fragment.userSession.userId, this.fragment.userSession.accessToken, this.fragment.guess.guessId);
    }

    protected void handleAnswerAndCommit(HttpResult.AnswerAndCommitResult answerAndCommitResult) {
        this.progressDialog.dismiss();
        if (!HttpResult.isExecuteSuccess(answerAndCommitResult)) {
            Toast.makeText(this.fragment.mContext, R.string.loading_failed, Toast.LENGTH_SHORT).show();
            this.fragment.getActivity().finish();
            return;
        }
        this.fragment.copyGuessIfExist(answerAndCommitResult.data.guess);
        this.fragment.applyCommit(answerAndCommitResult.data);
    }

    protected void onPreExecute() {
        this.progressDialog = GuessProgressDialog.show(this.fragment.getFragmentManager(), 0, this, true);
        this.progressDialog.setCancelCallback(new AnswerAndCommitTaskCancelRunnable(this));
    }

    protected Object doStuffInBackground(Object[] params) {
        return fetchAnswerAndCommit((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        handleAnswerAndCommit((HttpResult.AnswerAndCommitResult) result);
    }
}
