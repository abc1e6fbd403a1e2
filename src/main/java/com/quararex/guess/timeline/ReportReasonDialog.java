package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;

class ReportReasonDialog extends DialogFragment {
    final TimelineFragment owner;

    ReportReasonDialog(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GuessDialogBuilder dialogBuilder = new GuessDialogBuilder(owner.mContext);

        View view = LayoutInflater.from(owner.mContext).inflate(R.layout.dialog_reason,
                null,
                false);
        EditText input = (EditText) view.findViewById(R.id.edit);
        dialogBuilder.setCustomView(view);
        dialogBuilder.setMiddleButton("取消", new ReportCancelListener(this));
        dialogBuilder.setLeftButton("确定", new ReportConfirmListener(this, input));
        dialogBuilder.setTitleText("举报理由");
        return dialogBuilder.getDialog();
    }
}
