/*
 * When run, scrolls the given horizontal scroll view to its far right; fullScroll with FOCUS_RIGHT
 * moves to the end of the content. As a Runnable, the scroll can be deferred.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollToEndRunnable implements Runnable {
    final FriendListChooserFragment fragment;
    private final HorizontalScrollView scrollView;

    ScrollToEndRunnable(FriendListChooserFragment fragment, HorizontalScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
