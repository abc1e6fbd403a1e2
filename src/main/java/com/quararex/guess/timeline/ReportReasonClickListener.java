/*
 * Handles a choice in the report options list, then dismisses the options dialog in every case.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.AdapterView;

class ReportReasonClickListener implements AdapterView.OnItemClickListener {
    final ReportDialog owner;

    ReportReasonClickListener(ReportDialog reportDialog) {
        owner = reportDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 3 opens the free-text reason dialog. Any other index reports at once, using that
        // list item's string as the reason.
        if (position == 3) {
            new ReportReasonDialog(owner.owner).show(owner.getFragmentManager(),
                    "ReportReasonFragment");
        } else {
            new ReportGuessTask(owner.owner).execute(new String[]{(String) parent.getItemAtPosition(position)});
        }

        owner.dismiss();
    }
}
