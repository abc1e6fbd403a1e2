/*
 * Handles the submit button of the free-text report dialog. An empty reason puts an error on the
 * field and leaves the dialog open; otherwise the dialog is dismissed and a ReportGuessTask is
 * sent with the text.
 */
package com.quararex.guess.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class ReportReasonSubmitListener implements android.view.View.OnClickListener {

    final ReportReasonInputFragment dialogFragment;
    private final EditText input;

    ReportReasonSubmitListener(ReportReasonInputFragment inputFragment, EditText editText) {
        super();
        dialogFragment = inputFragment;
        input = editText;
    }

    public void onClick(View view) {
        String reason = input.getText().toString();
        // isEmpty is true only for null or zero length, so a reason made only of spaces still goes
        // through.
        if (TextUtils.isEmpty(reason)) {
            input.setError("理由不能为空");
        } else {
            dialogFragment.dismiss();
            new ReportGuessTask(dialogFragment.fragment).execute(new String[]{reason});
        }
    }
}
