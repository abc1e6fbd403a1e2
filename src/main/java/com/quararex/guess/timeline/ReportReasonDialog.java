/*
 * Dialog fragment where the user types a custom report reason. onCreateDialog inflates the reason
 * layout and hands its edit field to the confirm listener, which checks the text and starts the
 * report. The cancel listener only dismisses. The owner timeline comes from the package
 * constructor and supplies the context for building and inflating.
 */
package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public class ReportReasonDialog extends DialogFragment {
    final TimelineFragment owner;

    public ReportReasonDialog() {
        this(null);
    }

    ReportReasonDialog(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskUtils.dismissRestored(this, owner);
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
        // The listener keeps this same EditText and reads it at click time, so it sees whatever
        // the user has typed by then.
        dialogBuilder.setLeftButton("确定", new ReportConfirmListener(this, input));
        dialogBuilder.setTitleText("举报理由");
        return dialogBuilder.getDialog();
    }
}
