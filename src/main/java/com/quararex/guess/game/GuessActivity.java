/*
 * Hosts the guessing screen: on a fresh start it reads "PARAM_GAME_MODE" from the intent and
 * builds a GuessFragment for that mode, while after recreation it just picks up the fragment the
 * fragment manager restored. It keeps a reference so the back key can ask the fragment to confirm
 * quitting instead of closing at once.
 */
package com.quararex.guess.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.GuessData;

public class GuessActivity extends BaseActivity {
	private GuessFragment fragment;

	@Override
	public void onBackPressed() {
		// Back never finishes directly; GuessFragment.confirmQuit decides whether to show a dialog
		// or finish.
		fragment.confirmQuit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The reference must be found again here, otherwise onBackPressed would call
			// confirmQuit on null after recreation.
			fragment = (GuessFragment) getSupportFragmentManager().findFragmentByTag("GuessFragment");
			return; // the fragment manager has brought back the game
		}
		Bundle bundle = getIntent().getExtras();
		int gameMode = getIntent().getIntExtra("PARAM_GAME_MODE",
				0);
		long guessId = 0;
		// Mode 1 passes a GuessData stored under the key "Guess", mode 0 a tag and id (both left
		// as empty string and 0 without extras), and mode 2 the whole extras bundle; any other
		// mode throws.
		switch (gameMode) {
		case 1:
			fragment = GuessFragment
					.newInstance((GuessData) bundle.getSerializable(Guess.class
							.getSimpleName()));
			break;
		case 0:
			String tag = "";
			if (bundle != null) {
				tag = bundle.getString("PARAM_GUESS_TAG");
				guessId = bundle.getLong("PARAM_GUESS_ID", 0);
			}
			fragment = GuessFragment.newInstance(guessId, tag);
			break;
		case 2:
			fragment = GuessFragment.newInstance(bundle);
			break;

		default:
			throw new IllegalArgumentException("un supported game mode:"
					+ gameMode);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(android.R.id.content, fragment, "GuessFragment");
		ft.commit();
	}
}
