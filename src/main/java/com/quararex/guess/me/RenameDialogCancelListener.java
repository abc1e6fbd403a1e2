/*
 * Cancel button handler for AccountActivity.RenameDialog. It plays the click sound with the host
 * activity's application context, then dismisses the dialog.
 */
package com.quararex.guess.me;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class RenameDialogCancelListener implements View.OnClickListener {
    
    final AccountActivity.RenameDialog dialog;
    
    RenameDialogCancelListener(AccountActivity.RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(dialog.getActivity().getApplicationContext());
        dialog.dismiss();
    }
}
