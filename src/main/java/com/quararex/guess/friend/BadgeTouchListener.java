/*
 * Swallows move events on the badge grid so it cannot be dragged or scrolled; every other action
 * returns false and is handled normally.
 */
package com.quararex.guess.friend;

import android.view.MotionEvent;
import android.view.View;

class BadgeTouchListener implements View.OnTouchListener {
	final FriendFragment fragment;
	
	BadgeTouchListener(FriendFragment friendFragment) {
		fragment = friendFragment;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
