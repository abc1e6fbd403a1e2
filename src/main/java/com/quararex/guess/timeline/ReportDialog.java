/*
 * Dialog fragment that lists preset report options for the timeline's current guess.
 * onCreateDialog builds the options dialog and attaches a click listener. That listener either
 * reports at once or opens the free-text reason dialog, and the owner timeline is passed along to
 * whichever step follows.
 */
package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.game.ReportOptionsDialog;
import com.quararex.guess.util.TaskUtils;

public class ReportDialog extends DialogFragment {
    final TimelineFragment owner;

    public ReportDialog() {
        this(null);
    }

    ReportDialog(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskUtils.dismissRestored(this, owner);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ReportOptionsDialog dialog = new ReportOptionsDialog(getActivity());
        dialog.setOnItemClickListener(new ReportReasonClickListener(this));
        return dialog;
    }
}
