/*
 * Click handler for a retry button on a WrongHintDialogFragment: it plays the click sound,
 * schedules the fragment's keyboard, dismisses the dialog, empties the answer field and adds one
 * to the fragment's nextTry count.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class HintRetryListener implements View.OnClickListener {
    final WrongHintDialogFragment dialog;
    private final CheckBox checkBox;

    HintRetryListener(WrongHintDialogFragment dialogFragment, CheckBox checkBox) {
        this.dialog = dialogFragment;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        ActivityHelper.playClickSound(this.dialog.fragment.mContext);
        this.dialog.fragment.showKeyboardLater();
        this.dialog.dismiss();
        this.dialog.fragment.answerEdit.setText(null);
        this.dialog.fragment.nextTry = this.dialog.fragment.nextTry + 1;
        // The checkbox is read at click time, so ticking it any time before the click still shares
        // the guess.
        if (checkBox.isChecked()) {
            this.dialog.fragment.shareGuess(3);
        }
    }
}
