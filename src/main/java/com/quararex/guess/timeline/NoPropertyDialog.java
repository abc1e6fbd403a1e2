/*
 * Dialog fragment telling the user a card is unavailable; the message arrives under the "text"
 * argument. The timeline shows it through showNoPropertyDialog. onCreate reads the argument, and
 * onCreateDialog builds an alert layout with two buttons, one opening the shop activity and one
 * cancelling. The owner comes only from the package constructor; the public no-argument one leaves
 * it null.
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

public final class NoPropertyDialog extends DialogFragment {

    private String text;
    final TimelineFragment owner;

    public NoPropertyDialog() {
        this(null);
    }

    NoPropertyDialog(TimelineFragment timelineFragment) {
        owner = timelineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check returns true, onCreate returns before the arguments are read, so text
        // stays null.
        if (TaskUtils.dismissRestored(this, owner)) {
            return;
        }
        setCancelable(true);
        text = getArguments().getString("text");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        GuessDialogBuilder dialogBuilder = new GuessDialogBuilder(owner.mContext);
        dialogBuilder.setTitleText("提示").setCustomView(view)
                .setLeftButton("去商城", new ShopClickListener(this))
                .setMiddleButton("取消", new CancelClickListener(this))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        return dialogBuilder.getDialog();
    }
}
