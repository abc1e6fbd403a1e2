/*
 * Validates comment input. Text that TaskUtils reports as invalid returns true; otherwise the text
 * is posted through the result fragment and false is returned.
 */
package com.quararex.guess.game;

import com.quararex.guess.util.TaskUtils;

class CommentInputValidator implements TextValidator {
    final CommentDialogFragment fragment;

    CommentInputValidator(CommentDialogFragment commentDialogFragment) {
        fragment = commentDialogFragment;
    }

    @Override
    public boolean check(String text) {
        if (TaskUtils.isInvalidText(text)) {
            return true;
        } else {
            fragment.resultFragment.postComment(text);
            return false;
        }
    }
}
