/*
 * A tab button that keeps its own checked state and shows it as state_checked in its drawable.
 * Clicking an unchecked tab checks it and notifies the listener instead of running the normal
 * click. Clicking an already checked tab runs the normal click. The listener is called only when
 * setChecked actually changes the state. setCheckedNoNotify exists so the listener can uncheck the
 * previous tab without sending more notifications.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

public class GuessTabWidget extends ImageButton implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean checked;
	private OnTabCheckedListener checkedChangeListener;

	public GuessTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks the superclass for one extra slot so state_checked can be merged in without
		// overflowing the array.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public boolean performClick() {
		if (isChecked()) {
			// already selected, perform the normal click
			return super.performClick();
		} else {
			// tell parent to change the current tab
			toggle();
			// Returning false means no OnClickListener runs for this first click. Only the
			// checked-change listener reacts to it.
			return false;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value twice does nothing, so the listener never gets a duplicate event.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();

			if (checkedChangeListener != null) {
				checkedChangeListener.onTabChecked(this, checked);
			}
		}
	}

	/**
	 * set checked status without notify listener
	 */
	public void setCheckedNoNotify(boolean checked) {
		// TabCheckListener uses this to clear the previous tab. Going through setChecked instead
		// would call the listener again from inside its own callback.
		this.checked = checked;
		refreshDrawableState();
	}

	public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
		checkedChangeListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
