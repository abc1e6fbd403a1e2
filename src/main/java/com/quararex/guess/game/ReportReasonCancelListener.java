package com.quararex.guess.game;

import android.view.View;

class ReportReasonCancelListener implements android.view.View.OnClickListener {

    final ReportReasonInputFragment dialogFragment;

    ReportReasonCancelListener(ReportReasonInputFragment reportreasoninputfragment) {
        super();
        dialogFragment = reportreasoninputfragment;
    }

    public void onClick(View view) {
        dialogFragment.dismiss();
    }
}
