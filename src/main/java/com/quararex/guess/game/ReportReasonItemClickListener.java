/*
 * Handles a pick in the report options list. Position 3 opens the free-text reason dialog; any
 * other position reports at once, using that item's value as the reason. In both cases the list
 * dialog is then dismissed.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.AdapterView;

class ReportReasonItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ReportReasonListFragment dialog;

    ReportReasonItemClickListener(ReportReasonListFragment reportReasonListFragment) {
        this.dialog = reportReasonListFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 3) {
            new ReportReasonInputFragment(dialog.fragment).show(dialog.getFragmentManager(), "ReportReasonFragment");
        } else {
            // The adapter item must be a String, or the cast fails.
            new ReportGuessTask(dialog.fragment).execute(new String[]{(String) parent.getItemAtPosition(position)});
        }
        dialog.dismiss();
    }
}
