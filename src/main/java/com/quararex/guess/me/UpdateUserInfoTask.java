/*
 * Saves AccountActivity's nickname and gender to the server off the main thread while a
 * GuessProgressDialog is shown. On a successful reply the background step copies the result into
 * the activity's user, and the result step shows a toast and finishes the activity. A null result
 * opens NetworkFailDialog, and result code 10001 opens RenameDialog.
 */
package com.quararex.guess.me;

import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.NetworkFailDialog;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.UserResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class UpdateUserInfoTask extends BackgroundTask {
    
    final AccountActivity activity;
    
    GuessProgressDialog progressDialog;
    
    UpdateUserInfoTask(AccountActivity activity) {
        this.activity = activity;
    }

    protected UserResult updateInBackground(String... params) {
        UserResult result = NetworkUtils.update(
                activity.account.userId,
                activity.account.accessToken,
                activity.nickname, activity.gender);
        // A cancelled task reports null, which the result step handles the same way as a network
        // failure.
        if (isCancelled()) {
            result = null;
        } else if (HttpResult.isExecuteSuccess(result)) {
            activity.user.copyFrom(result.data);
        }
        return result;
    }
    
    protected void showUpdateResult(UserResult result) {
        progressDialog.dismiss();
        if (result == null) {
            new NetworkFailDialog().show(activity.getSupportFragmentManager(), "NetworkFailDialog");
        } else if (HttpResult.isExecuteSuccess(result)) {
            Toast.makeText(activity.getApplicationContext(), "个人资料更新成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (result != null && result.result == 10001) {
            new AccountActivity.RenameDialog().show(activity.getSupportFragmentManager(), "RenameDialog");
        }
    }
    
    @Override
    protected Object doStuffInBackground(Object... params) {
        return updateInBackground((String[])params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        showUpdateResult((UserResult)result);
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = GuessProgressDialog.show(activity.getSupportFragmentManager(), 1, this);
    }
}
