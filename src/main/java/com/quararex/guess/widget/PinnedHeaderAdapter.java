package com.quararex.guess.widget;

import android.view.View;

/** The adapter of a RefreshableListView with a pinned header. */
public interface PinnedHeaderAdapter {

	/** 0 when the header at this first visible position is not pinned, 1 when it is. */
	int getPinnedHeaderState(int firstVisible);

	void configurePinnedHeader(View header, int position, int unused);
}
