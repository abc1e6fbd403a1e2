/*
 * On each global layout pass, forces the watched list row to be square, with height equal to its
 * current width. When it resizes the row, it asks the fragment to scroll by half the list height
 * left over after the radio view.
 */
package com.quararex.guess.game;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuessResultFragment fragment;
    private final View view;

    SquareLayoutListener(GuessResultFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onGlobalLayout() {
        // Once the height matches the width, later layout passes skip all of this, so the resize
        // does not repeat.
        if (this.view.getLayoutParams().height != this.view.getWidth()) {
            int width = this.view.getWidth();
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
            this.view.setLayoutParams(layoutParams);
            this.view.requestLayout();
            // Worked example: a list 1200 high with a radio view 200 high gives delayScroll(500).
            int height = this.fragment.listView.getHeight() - this.fragment.radioView.getHeight();
            this.fragment.delayScroll(height / 2);
        }
    }
}
