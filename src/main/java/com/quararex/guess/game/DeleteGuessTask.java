/*
 * Deletes the current guess on the server off the main thread behind a progress dialog. On success
 * the activity finishes with RESULT_OK. On failure a toast is shown and the screen stays.
 * Cancelling the progress dialog also finishes the activity.
 */
package com.quararex.guess.game;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.UserDataResult;
import com.quararex.guess.network.NetworkUtils;

class DeleteGuessTask extends AsyncTask<Long, Void, HttpResult.UserDataResult> {
    final GuessResultFragment fragment;
    GuessProgressDialog progressDialog;

    DeleteGuessTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = GuessProgressDialog.show(this.fragment.getFragmentManager(), 1, this, true);
        this.progressDialog.setCancelCallback(new DeleteTaskCancelRunnable(this));
    }

    /**
     * Only guessIds[0] is used. On success the login user is refreshed here on the background
     * thread, before onPostExecute runs.
     */
    protected HttpResult.UserDataResult deleteGuess(Long... guessIds) {
        HttpResult.UserDataResult userDataResult = NetworkUtils.deleteMyGuess(this.fragment.userSession.userId, this.fragment.userSession.accessToken, guessIds[0]);
        if (HttpResult.isExecuteSuccess(userDataResult)) {
            this.fragment.mLoginUser.copyFrom(userDataResult.data.user);
        }
        return userDataResult;
    }

    protected void handleDeleteResult(HttpResult.UserDataResult userDataResult) {
        this.progressDialog.dismiss();
        if (HttpResult.isExecuteSuccess(userDataResult)) {
            Toast.makeText(this.fragment.mContext, R.string.delete_sucess, Toast.LENGTH_SHORT).show();
            // The result is set before finish so it reaches the activity that launched this one
            // for a result.
            this.fragment.getActivity().setResult(Activity.RESULT_OK);
            this.fragment.getActivity().finish();
            return;
        }
        Toast.makeText(this.fragment.mContext, R.string.delete_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected HttpResult.UserDataResult doInBackground(Long... values) {
        return this.deleteGuess(values);
    }

    @Override
    protected void onPostExecute(HttpResult.UserDataResult userDataResult) {
        this.handleDeleteResult(userDataResult);
    }
}
