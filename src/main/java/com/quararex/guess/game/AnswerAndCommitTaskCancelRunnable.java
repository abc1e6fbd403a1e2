package com.quararex.guess.game;

//noinspection WeakerAccess
class AnswerAndCommitTaskCancelRunnable implements Runnable {
    final AnswerAndCommitTask task;

    AnswerAndCommitTaskCancelRunnable(AnswerAndCommitTask answerAndCommitTask) {
        this.task = answerAndCommitTask;
    }

    public void run() {
        this.task.fragment.getActivity().finish();
    }
}
