package com.quararex.guess.widget;

/**
 * Callback that GuessTabWidget.setChecked fires only when a tab's checked state actually changes.
 */
public interface OnTabCheckedListener {

	void onTabChecked(GuessTabWidget tab, boolean checked);
}
