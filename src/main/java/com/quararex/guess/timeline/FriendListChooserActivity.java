/*
 * Hosts the friend chooser fragment as the whole content view and passes the launching intent's
 * extras on as the fragment's arguments.
 */
package com.quararex.guess.timeline;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

public class FriendListChooserActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the existing chooser, so adding another
		// one would show two.
		if (savedInstanceState != null) {
			return; // the fragment manager has brought back the chooser
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ftra = fragmentManager.beginTransaction();
		FriendListChooserFragment picker = new FriendListChooserFragment();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle)
			picker.setArguments(bundle);
		ftra.add(android.R.id.content, picker, "FriendListChooserFragment");
		ftra.commit();
	}
}
