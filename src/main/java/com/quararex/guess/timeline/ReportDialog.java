package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.game.ReportOptionsDialog;

class ReportDialog extends DialogFragment {
    final TimelineFragment owner;

    ReportDialog(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ReportOptionsDialog dialog = new ReportOptionsDialog(getActivity());
        dialog.setOnItemClickListener(new ReportReasonClickListener(this));
        return dialog;
    }
}
