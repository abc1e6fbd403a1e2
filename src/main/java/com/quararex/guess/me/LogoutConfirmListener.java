/*
 * Confirm button handler for LogoutDialog. It wipes the stored login and closes AccountActivity
 * with RESULT_OK.
 */
package com.quararex.guess.me;

import android.app.Activity;
import android.os.Process;
import android.view.View;

import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.TaskUtils;

class LogoutConfirmListener implements View.OnClickListener {
    
    final LogoutDialog dialog;
    
    LogoutConfirmListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(dialog.activity);
        dialog.dismiss();
        // Resets the device token, the token, the user id, the last login time and the login type
        // in turn, all through the application context.
        TaskUtils.saveDeviceToken(dialog.activity.getApplicationContext(), "");
        AppInitializer.clearToken(dialog.activity.getApplicationContext());
        LoginPrefs.setUserId(dialog.activity.getApplicationContext(), 0L);
        LoginPrefs.setLastLoginTime(dialog.activity.getApplicationContext(), 0L);
        LoginPrefs.setLoggedIn(dialog.activity.getApplicationContext(), true);
        LoginPrefs.setLoginType(dialog.activity.getApplicationContext(), 0);
        
        dialog.activity.setResult(Activity.RESULT_OK);
        dialog.activity.finish();
        // When the activity's killSelf flag is set, the process ends right after finish instead of
        // returning to a caller.
        if (dialog.activity.killSelf) {
            System.exit(0);
            Process.killProcess(Process.myPid());
        }
    }
}
