/*
 * Sends a registration request for LoginRegActivity's account off the main thread and handles the
 * reply. On success it compares the returned user id with the app's current user. The same id just
 * completes login and finishes the activity. A different id first zeroes the stored user id and
 * last login time, then either ends the process or broadcasts ACTION_KILL_SELF. A failed reply
 * with a body goes to OpenApi.loginFeedBack and its result code is saved; other failures show a
 * toast.
 */
package com.quararex.guess.me;

import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.quararex.guess.GuessApp;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.LoginResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.settings.SettingActivity;
import com.quararex.guess.util.ApiTask;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.Logger;
import com.quararex.guess.util.TaskUtils;
import com.quararex.login.api.OpenApi;

public class RegisterTask extends ApiTask {

    final LoginRegActivity activity;

    public RegisterTask(LoginRegActivity activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the only value taken from the caller, and the fourth argument is always the
     * empty string.
     */
    protected LoginResult regist(String... params) {
        return NetworkUtils.regist(activity.account.accessToken,
                activity.account.userId, params[0], "");
    }

    protected void onLoginResult(LoginResult result) {
        try {
            // Errors from dismiss are swallowed so that result handling still goes on.
            activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
        if (HttpResult.isExecuteSuccess(result)) {
            long newId = result.data.login.userId;
            if (newId == ((GuessApp) activity.getApplication()).user.userId) {
                activity.onLoginSuccess(result.data);
                activity.finish();
            } else {
                LoginPrefs.setLastLoginTime(
                        activity.getApplicationContext(), 0L);
                LoginPrefs.setUserId(activity.getApplicationContext(), 0L);
                activity.onLoginSuccess(result.data);
                if (activity.killSelf) {
                    activity.finish();
                    System.exit(0);
                    Process.killProcess(Process.myPid());
                } else {
                    activity.finish();
                    // sendBroadcastSync delivers to local receivers before the call returns, so
                    // they run while this method is still executing.
                    LocalBroadcastManager.getInstance(activity)
                            .sendBroadcastSync(
                                    new Intent(
                                            SettingActivity.ACTION_KILL_SELF));
                }
            }
        } else if (result != null) {
            // Any exception here, including one from null data or a null woa in the failed reply,
            // falls through to the toast below.
            try {
                OpenApi.loginFeedBack(activity, false,
                        result.data.woa.resultCode, result.data.woa.proxyTicket);
                // 保存返回码
                TaskUtils.saveResultCode(activity.getApplicationContext(),
                        result.result);
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), "登录失败，请稍候重试",
                        Toast.LENGTH_SHORT).show();
                Logger.debug("WOA exception:" + e.getMessage());
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "登录失败，请稍候重试",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected Object doInBackground(Object... values) {
        return regist((String[]) values);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoginResult((LoginResult) result);
    }

    @Override
    protected void onPreExecute() {

    }

}
