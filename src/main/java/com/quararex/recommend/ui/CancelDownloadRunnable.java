/*
 * Runnable that dismisses the activity's current toast, if there is one, and clears the field so a
 * later run does nothing.
 */
package com.quararex.recommend.ui;

class CancelDownloadRunnable implements Runnable {
    final DownloadActivity activity;

    CancelDownloadRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
            activity.toast = null;
        }
    }
}
