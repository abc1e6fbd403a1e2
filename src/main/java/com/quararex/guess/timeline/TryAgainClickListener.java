/*
 * Handles a click to retry from a WrongHintDialog by playing a click sound, scheduling the
 * keyboard, closing the dialog, clearing the answer field and counting one more attempt.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class TryAgainClickListener implements View.OnClickListener {
    final WrongHintDialog dialog;
    private final CheckBox checkBox;

    TryAgainClickListener(WrongHintDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(dialog.activity);
        dialog.activity.delayShowKeyboard();
        dialog.dismiss();
        dialog.activity.answerInput.setText(null);
        dialog.activity.tryOrder++;
        // The checkbox is read at click time, so its current state decides whether requestShare(3)
        // runs.
        if (checkBox.isChecked()) {
            dialog.activity.requestShare(3);
        }
    }
}
