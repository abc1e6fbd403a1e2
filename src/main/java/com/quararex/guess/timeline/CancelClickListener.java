/*
 * Handles the cancel button of the no-property dialog. It plays the click sound through the owning
 * timeline's context, then dismisses the dialog.
 */
package com.quararex.guess.timeline;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class CancelClickListener implements View.OnClickListener {
    final NoPropertyDialog owner;

    CancelClickListener(NoPropertyDialog noPropertyDialog) {
        owner = noPropertyDialog;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(owner.owner.mContext);
        owner.dismiss();
    }
}
