/*
 * Handles the cancel button of the delete-guess dialog: it plays the click sound through the
 * result fragment's context, then dismisses the dialog without deleting anything.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

//noinspection WeakerAccess
class CancelDeleteClickListener implements View.OnClickListener {
    final DeleteGuessDialogFragment dialogFragment;

    CancelDeleteClickListener(DeleteGuessDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onClick(View view) {
        ActivityHelper.playClickSound(this.dialogFragment.fragment.mContext);
        this.dialogFragment.dismiss();
    }
}
