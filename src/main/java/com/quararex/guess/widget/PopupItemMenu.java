package com.quararex.guess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that records whether a touch gesture is in progress on it, so that dismiss leaves
 * it visible while the user is touching it.
 */
public class PopupItemMenu extends FrameLayout {

	private boolean touching;

	public PopupItemMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void dismiss() {
		Log.d("guess", "check state...");
		// Hides the view only if it is visible and no finger is down on it. Otherwise the call
		// does nothing.
		if (!touching && getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		// The mask removes pointer-index bits, so multi-touch events match the plain action
		// constants.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		// Tracking never consumes the event. Children still receive it as usual.
		return super.dispatchTouchEvent(ev);
	};
}
