package com.quararex.guess.game;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class PostCommentOnlyClickListener implements View.OnClickListener {
    final WrongHintDialogFragment dialog;
    private final CheckBox checkBox;

    PostCommentOnlyClickListener(WrongHintDialogFragment dialogFragment, CheckBox checkBox) {
        this.dialog = dialogFragment;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        ActivityHelper.performClickFeedback(this.dialog.fragment.mContext);
        this.dialog.dismiss();
        this.dialog.fragment.openResult();
        if (this.checkBox.isChecked()) {
            this.dialog.fragment.startGame(3);
        }
    }
}
