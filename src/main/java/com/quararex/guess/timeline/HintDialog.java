/*
 * Dialog fragment that shows a hint string inside a custom-built dialog; the string arrives in its
 * arguments under "hint". The timeline creates it through showHintDialog. onCreate reads the
 * argument, and onCreateDialog inflates the hint layout and wires two buttons: one asks for
 * another property use, the other only dismisses. The owner reference comes only from the package
 * constructor; the public no-argument constructor leaves it null.
 */
package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class HintDialog extends DialogFragment {
    String hint = "";
    final TimelineFragment owner;

    public HintDialog() {
        this(null);
    }

    HintDialog(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check returns true, onCreate returns before reading the arguments, and hint
        // keeps its empty default.
        if (TaskUtils.dismissRestored(this, owner)) {
            return;
        }
        hint = getArguments().getString("hint");
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint, null, false);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(hint);
        GuessDialogBuilder dialogBuilder = new GuessDialogBuilder(owner.mContext);
        dialogBuilder.setTitleText("提示卡")
                .setCustomView(view)
                .setLeftButton("继续提示", new HintContinueListener(this))
                .setMiddleButton("完成", new HintDismissListener(this))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        return dialogBuilder.getDialog();
    }
}
