package com.quararex.guess.widget;

/** Listener of a PullHeaderView (RefreshableListView.setOnHeaderViewChanged). */
public interface OnHeaderViewChangedListener {
}
