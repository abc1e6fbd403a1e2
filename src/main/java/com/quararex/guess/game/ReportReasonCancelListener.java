/*
 * Handles the cancel button of the free-text report dialog; it only dismisses the dialog, so no
 * report is sent.
 */
package com.quararex.guess.game;

import android.view.View;

class ReportReasonCancelListener implements android.view.View.OnClickListener {

    final ReportReasonInputFragment dialogFragment;

    ReportReasonCancelListener(ReportReasonInputFragment inputFragment) {
        super();
        dialogFragment = inputFragment;
    }

    public void onClick(View view) {
        dialogFragment.dismiss();
    }
}
