/*
 * Closes the free-text report reason dialog on click, without sending a report or playing a sound.
 */
package com.quararex.guess.timeline;

import android.view.View;

class ReportCancelListener implements View.OnClickListener {
    final ReportReasonDialog owner;

    ReportCancelListener(ReportReasonDialog reportReasonDialog) {
        owner = reportReasonDialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
