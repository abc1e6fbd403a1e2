/*
 * Sends a report on the current guess in the background, with the reason taken from params[0],
 * behind a progress dialog, then shows a fixed toast. The credentials come from AccountStore
 * loaded from the fragment's context, not from the fragment's session.
 */
package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class ReportGuessTask extends BackgroundTask {
    final GuessResultFragment fragment;
    private GuessProgressDialog progressDialog;

    ReportGuessTask(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    protected Void reportGuess(String[] reasons) {
        AccountStore accountstore = AccountStore.loadAccount(fragment.mContext);
        NetworkUtils.reportGuess(accountstore.userId, accountstore.accessToken, fragment.guess.guessId, reasons[0]);
        return null;
    }

    /**
     * Runs on the main thread after the request; it dismisses the dialog opened in onPreExecute.
     */
    protected void handleReportResult(Void result) {
        progressDialog.dismiss();
        Toast.makeText(fragment.mContext, "举报成功", Toast.LENGTH_SHORT).show();
    }

    protected void onPreExecute() {
        progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(), 1, this, true);
    }

    protected Object doStuffInBackground(Object[] params) {
        return reportGuess((String[]) params);
    }

    protected void onPostExecute(Object result) {
        handleReportResult((Void) result);
    }
}
