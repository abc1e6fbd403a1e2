/*
 * Handles a click in a WrongHintDialog by playing a click sound, closing the dialog, optionally
 * requesting a share and then opening the result.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class WrongHintShowAnswerClickListener implements View.OnClickListener {
    final WrongHintDialog dialog;
    private final CheckBox checkBox;

    WrongHintShowAnswerClickListener(WrongHintDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(dialog.activity);
        dialog.dismiss();

        if (checkBox.isChecked()) {
            dialog.activity.requestShare(3);
        }

        // Runs whether or not the checkbox was ticked, and always after any share request.
        dialog.activity.openResult();
    }
}
