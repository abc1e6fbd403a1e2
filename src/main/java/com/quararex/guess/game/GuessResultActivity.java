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
		boolean flag = super.dispatchTouchEvent(ev);
		if (resultFragment != null) {
			int action = ev.getAction();
			switch (action & 0xff) {
			// ACTION_DOWN
			case 0:
				resultFragment.dismissItemMenu();
			default:
				break;
			case 1:
				break;
			}
		}
		return flag;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager localFragmentManager = getSupportFragmentManager();
		if (localFragmentManager.findFragmentByTag("GuessResultFragment") == null) {
			FragmentTransaction localFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			resultFragment = new GuessResultFragment();
			resultFragment.setArguments(getIntent().getExtras());
			localFragmentTransaction.add(android.R.id.content, resultFragment,
					"GuessResultFragment");
			localFragmentTransaction.commit();
		} else {
			resultFragment = (GuessResultFragment) localFragmentManager.findFragmentByTag("GuessResultFragment");
		}
	}
}
