package com.quararex.guess.timeline;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class ReportConfirmListener implements View.OnClickListener {
    final ReportReasonDialog owner;
    private final EditText input;

    ReportConfirmListener(ReportReasonDialog reportReasonDialog,
            EditText input2) {
        owner = reportReasonDialog;
        input = input2;
    }

    @Override
    public void onClick(View arg0) {
        String reason = input.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            input.setError("理由不能为空");
        } else {
            owner.dismiss();
            new ReportGuessTask(owner.owner).execute(new String[]{reason});
        }
    }
}
