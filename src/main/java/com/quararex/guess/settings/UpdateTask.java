/*
 * Checks the server for a newer app version by comparing the installed version code with the one
 * the server reports. A newer version brings up UpdateDialog. When the check is manual, an
 * up-to-date result or a failure is shown as a toast. An automatic check stays silent and shows
 * the dialog only if UpdateHelper allows an automatic update.
 */
package com.quararex.guess.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseActivity;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.UpdateHelper;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;

public class UpdateTask extends BackgroundTask<String, Void, HttpResult.UpdateResult> {

    private BaseActivity mActivity;
    private boolean mAutoCheck;
    /**
     * Written on the background thread and read in onPostExecute; it stays 0 if the package lookup
     * fails.
     */
    private int currentVersion = 0;

    public UpdateTask(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * autoCheck true means the check was not asked for by the user, which turns off both toasts
     * and gates the dialog.
     */
    public UpdateTask(BaseActivity activity, boolean autoCheck) {
        mActivity = activity;
        mAutoCheck = autoCheck;
    }

    @Override
    protected HttpResult.UpdateResult doStuffInBackground(String... params) {
        try {
            PackageInfo pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            currentVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, no request is sent.
            return null;
        }

        AccountStore account = AccountStore.loadAccount(mActivity);
        return NetworkUtils.getUpdateInfo(account.userId, account.accessToken);
    }

    @Override
    protected void onPostExecute(HttpResult.UpdateResult result) {
        if (HttpResult.isExecuteSuccess(result)) {
            // A server value of 12 against an installed 11 shows the dialog; 11 or lower counts as
            // up to date.
            if (result.data.android <= currentVersion) {
                if (!mAutoCheck) {// no toast allowed
                    Toast.makeText(mActivity, "没有检测到新版本", Toast.LENGTH_SHORT).show();
                }
            } else {
                showUpdateDialog(result.data.androidDetail);
            }
        } else if (!mAutoCheck) {
            Toast.makeText(mActivity, "网络不给力，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {

    }

    UpdateDialog showUpdateDialog(String text) {
        // Automatic checks show the dialog only when UpdateHelper allows it; manual checks always
        // show it.
        if (mAutoCheck && !UpdateHelper.canAutoUpdate(mActivity)) {
            return null;
        }
        UpdateDialog ud = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        ud.setArguments(args);
        // The dialog is attached to the activity's fragment manager, so it belongs to the activity
        // rather than to this task.
        ud.show(mActivity.getSupportFragmentManager(), "UpdateDialog");
        return ud;
    }

}
