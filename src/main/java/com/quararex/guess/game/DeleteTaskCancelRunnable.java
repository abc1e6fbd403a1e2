/*
 * Cancel callback for the delete progress dialog; it finishes the activity hosting the task's
 * fragment.
 */
package com.quararex.guess.game;

//noinspection WeakerAccess
class DeleteTaskCancelRunnable implements Runnable {
    final DeleteGuessTask task;

    DeleteTaskCancelRunnable(DeleteGuessTask deleteGuessTask) {
        this.task = deleteGuessTask;
    }

    public void run() {
        this.task.fragment.getActivity().finish();
    }
}
