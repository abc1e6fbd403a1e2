/*
 * Hosts an EpisodeFragment in the screen's content view, adding it only on a fresh start so that
 * after recreation the fragment manager's restored copy is not duplicated.
 */
package com.quararex.guess.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

public class EpisodeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return; // the fragment manager has brought back the fragment
		}
		EpisodeFragment f = new EpisodeFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Any lookup of this fragment by tag must use "AdventureFragment", not the class name.
		ft.add(android.R.id.content, f, "AdventureFragment");
		ft.commit();
	}
}
