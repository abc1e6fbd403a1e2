/*
 * Hosts a ReportOptionsDialog whose item clicks go to ReportReasonItemClickListener, keeping the
 * result fragment so that listener can start a report. The no-argument constructor used on
 * recreation leaves fragment null, and onCreate passes it to TaskUtils.dismissRestored.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.util.TaskUtils;

public class ReportReasonListFragment extends DialogFragment {
    final GuessResultFragment fragment;

    public ReportReasonListFragment() {
        this(null);
    }

    ReportReasonListFragment(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskUtils.dismissRestored(this, fragment);
    }

    public Dialog onCreateDialog(Bundle bundle) {
        ReportOptionsDialog dialog = new ReportOptionsDialog(getActivity());
        dialog.setOnItemClickListener(new ReportReasonItemClickListener(this));
        return dialog;
    }
}
