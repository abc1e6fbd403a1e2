/*
 * Base for fragments that need a signed-in user. On attach it takes the user from GuessApp. When
 * there is none, it sends the app to the welcome screen, removes itself and finishes its activity.
 * It also updates matching entries in the app's cached Guess list.
 */
package com.quararex.guess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quararex.guess.network.Guess;
import com.quararex.guess.network.User;

import java.util.List;

public class BaseFragment extends Fragment {
	static final String TAG = "BaseFragment";
	public Context mContext;
	public User mLoginUser;

	public BaseFragment() {
		super();
	}

	public void copyGuessIfExist(Guess guess) {
		// getActivity() must be non-null here, so call this only while the fragment is attached.
		List<Guess> guesses = ((GuessApp) getActivity().getApplication()).guesses;
		if (guesses == null) {
			return;
		}
		if (guesses.contains(guess)) {
			int size = guesses.size();
			for (int i = 0; i < size; i++) {
				Guess g = guesses.get(i);
				if (g.equals(guess)) {
					g.copyFrom(guess);
				}
			}
		}
	}

	public User getUser() {
		return mLoginUser;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mLoginUser = ((GuessApp) activity.getApplication()).user;
		if (mLoginUser == null) {
			Intent intent = new Intent(mContext,
					SingleInstanceWelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The activity's launch extras are forwarded. WelcomeActivity.openMainActivity later
			// copies its own extras onto the GuessMainActivity intent.
			intent.putExtras(activity.getIntent());
			startActivity(intent);
			this.getFragmentManager().beginTransaction().remove(this).commit();
			activity.finish();
			return;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a detached fragment no longer refers to its activity.
		mContext = null;
	}
}
