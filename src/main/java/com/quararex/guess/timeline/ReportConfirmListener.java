/*
 * Confirms the typed report reason. Empty input shows an error on the field and keeps the dialog
 * open; otherwise the dialog closes and a report task starts for the timeline's current guess with
 * that text.
 */
package com.quararex.guess.timeline;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class ReportConfirmListener implements View.OnClickListener {
    final ReportReasonDialog owner;
    private final EditText input;

    ReportConfirmListener(ReportReasonDialog reportReasonDialog,
            EditText input) {
        owner = reportReasonDialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String reason = input.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            input.setError("理由不能为空");
        } else {
            owner.dismiss();
            new ReportGuessTask(owner.owner).execute(new String[]{reason});
        }
    }
}
