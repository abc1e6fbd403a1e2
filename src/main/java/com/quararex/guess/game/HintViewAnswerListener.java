/*
 * Click handler for a button on a WrongHintDialogFragment: after the click sound it dismisses the
 * dialog, then has the owning fragment open its result.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class HintViewAnswerListener implements View.OnClickListener {
    final WrongHintDialogFragment dialog;
    private final CheckBox checkBox;

    HintViewAnswerListener(WrongHintDialogFragment dialogFragment, CheckBox checkBox) {
        this.dialog = dialogFragment;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        ActivityHelper.playClickSound(this.dialog.fragment.mContext);
        this.dialog.dismiss();
        this.dialog.fragment.openResult();
        // Sharing is optional and happens after openResult, only when the box is ticked at click
        // time.
        if (this.checkBox.isChecked()) {
            this.dialog.fragment.shareGuess(3);
        }
    }
}
