package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

class ReportReasonListFragment extends DialogFragment {
    final GuessResultFragment fragment;

    ReportReasonListFragment(GuessResultFragment fragment) {
        this.fragment = fragment;
    }

    public Dialog onCreateDialog(Bundle bundle) {
        ReportOptionsDialog dialog = new ReportOptionsDialog(getActivity());
        dialog.setOnItemClickListener(new ReportReasonItemClickListener(this));
        return dialog;
    }
}
