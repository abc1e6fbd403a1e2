package com.quararex.guess.game;

import com.quararex.guess.util.TaskUtils;

class CommentInputValidator implements TextValidator {
    final GuessResultFragment$CommentDialogFragment fragment;

    CommentInputValidator(GuessResultFragment$CommentDialogFragment commentDialogFragment1) {
        fragment = commentDialogFragment1;
    }

    @Override
    public boolean check(String s) {
        if (TaskUtils.isInvalidText(s)) {
            return true;
        } else {
            fragment.guessFragment.submitAnswer(s);
            return false;
        }
    }
}
