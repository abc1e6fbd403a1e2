/*
 * Reports the timeline's current guess with a reason string in the background, showing a progress
 * dialog while it runs. onPreExecute shows the dialog and keeps it in a field. doStuffInBackground
 * sends the report, and onPostExecute dismisses that dialog and shows a success toast.
 */
package com.quararex.guess.timeline;

import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class ReportGuessTask extends BackgroundTask {
    /**
     * Set in onPreExecute and dismissed in onPostExecute, so it depends on onPreExecute having run
     * first.
     */
    private GuessProgressDialog progressDialog;
    final TimelineFragment owner;

    ReportGuessTask(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    protected Void reportInBackground(String... params) {
        AccountStore account = AccountStore.loadAccount(owner.mContext);
        // The guess is looked up by owner.position when the thread runs, meaning the row whose
        // popup button last set position.
        long guessId = ((Guess) owner.adapter.getItem(owner.position)).guessId;
        NetworkUtils.reportGuess(account.userId, account.accessToken, guessId, params[0]);

        return null;
    }

    protected void onReported(Void result) {
        progressDialog.dismiss();
        Toast.makeText(owner.mContext, "举报成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doStuffInBackground(Object... params) {
        return reportInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onReported((Void) result);
    }

    @Override
    protected void onPreExecute() {
        // 显示进度对话框
        progressDialog = GuessProgressDialog.show(owner.getFragmentManager(),
                1,
                this,
                true);
    }
}
