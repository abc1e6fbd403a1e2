package com.quararex.guess.game;

//noinspection WeakerAccess
class AnswerAndCommentTaskCancelRunnable implements Runnable {
    final AnswerAndCommentTask task;

    AnswerAndCommentTaskCancelRunnable(AnswerAndCommentTask answerAndCommentTask) {
        this.task = answerAndCommentTask;
    }

    public void run() {
        this.task.fragment.getActivity().finish();
    }
}
