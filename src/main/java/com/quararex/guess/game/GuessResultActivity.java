/*
 * Hosts one result fragment in the activity's content area. On first creation the fragment is
 * built from the launching intent's extras. After recreation, the instance already under the same
 * tag is looked up and reused. Each touch goes through normal dispatch first; a finger-down then
 * also closes the fragment's item menu.
 */
package com.quararex.guess.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.quararex.guess.BaseActivity;

public class GuessResultActivity extends BaseActivity {
	private GuessResultFragment resultFragment;

	public GuessResultActivity() {
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (resultFragment != null) {
			int action = ev.getAction();
			// ACTION_MASK strips the pointer-index bits, so a multi-touch event still matches.
			// ACTION_DOWN falls through into the default break after closing the menu.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				resultFragment.dismissItemMenu();
			default:
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
		}
		return handled;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Checking the tag first keeps the framework's restored fragment from being joined by a
		// second copy after a configuration change.
		if (fragmentManager.findFragmentByTag("GuessResultFragment") == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			resultFragment = new GuessResultFragment();
			resultFragment.setArguments(getIntent().getExtras());
			transaction.add(android.R.id.content, resultFragment,
					"GuessResultFragment");
			transaction.commit();
		} else {
			resultFragment = (GuessResultFragment) fragmentManager.findFragmentByTag("GuessResultFragment");
		}
	}
}
