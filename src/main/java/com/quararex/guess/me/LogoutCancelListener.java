/*
 * Cancel button handler for LogoutDialog. It plays the click sound through the owning
 * AccountActivity and dismisses the dialog, leaving the login state as it was.
 */
package com.quararex.guess.me;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class LogoutCancelListener implements View.OnClickListener {
    
    final LogoutDialog dialog;
    
    LogoutCancelListener(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(dialog.activity);
        dialog.dismiss();
    }
    
}
