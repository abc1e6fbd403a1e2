/*
 * Handles the hint dialog's continue button. It plays a click sound, dismisses the dialog, then
 * asks the timeline to use property type 0 again on its current row.
 */
package com.quararex.guess.timeline;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class HintContinueListener implements View.OnClickListener {
    final HintDialog owner;

    HintContinueListener(HintDialog hintDialog) {
        owner = hintDialog;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(owner.owner.mContext);
        owner.dismiss();
        owner.owner.useProperty(0);
    }
}
