/*
 * Dialog for typing a custom report reason. It inflates a layout with an edit field and gives the
 * left button a ReportReasonSubmitListener holding that field and the middle button a
 * ReportReasonCancelListener. The no-argument constructor used on recreation leaves fragment null,
 * and onCreate passes it to TaskUtils.dismissRestored.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public class ReportReasonInputFragment extends DialogFragment {
    final GuessResultFragment fragment;

    public ReportReasonInputFragment() {
        this(null);
    }

    ReportReasonInputFragment(GuessResultFragment resultFragment) {
        super();
        fragment = resultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskUtils.dismissRestored(this, fragment);
    }

    public Dialog onCreateDialog(Bundle bundle) {
        GuessDialogBuilder builder = new GuessDialogBuilder(fragment.mContext);
        View view = LayoutInflater.from(fragment.mContext).inflate(R.layout.dialog_reason, null, false);
        // The field is handed to the submit listener so it can read the text and flag an empty
        // entry when the button is pressed.
        EditText editText = (EditText) view.findViewById(R.id.edit);
        builder.setCustomView(view);
        builder.setMiddleButton("\u53D6\u6D88", new ReportReasonCancelListener(this));
        builder.setLeftButton("\u786E\u5B9A", new ReportReasonSubmitListener(this, editText));
        builder.setTitleText("\u4E3E\u62A5\u7406\u7531");
        return builder.getDialog();
    }
}
