/*
 * Wraps the fragment's refresh call so it can be run anywhere a Runnable is accepted.
 */
package com.quararex.guess.timeline;

class RefreshRunnable implements Runnable {
    final TimelineFragment fragment;

    RefreshRunnable(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
