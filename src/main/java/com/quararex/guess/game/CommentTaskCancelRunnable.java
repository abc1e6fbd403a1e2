/*
 * Cancel callback for the comment progress dialog; it finishes the activity hosting the task's
 * fragment.
 */
package com.quararex.guess.game;

//noinspection WeakerAccess
class CommentTaskCancelRunnable implements Runnable {
    final CommentTask task;

    CommentTaskCancelRunnable(CommentTask commentTask) {
        this.task = commentTask;
    }

    public void run() {
        this.task.fragment.getActivity().finish();
    }
}
