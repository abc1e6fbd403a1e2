/*
 * Handles the delete button of the confirmation dialog. It plays the click sound, starts a
 * DeleteGuessTask for the fragment's current guess id, and dismisses the dialog; the task then
 * reports its own result.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

//noinspection WeakerAccess
class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteGuessDialogFragment dialogFragment;

    ConfirmDeleteClickListener(DeleteGuessDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    public void onClick(View view) {
        ActivityHelper.playClickSound(this.dialogFragment.fragment.mContext);
        new DeleteGuessTask(this.dialogFragment.fragment).execute(this.dialogFragment.fragment.guess.guessId);
        this.dialogFragment.dismiss();
    }
}
