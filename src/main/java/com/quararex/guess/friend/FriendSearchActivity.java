package com.quararex.guess.friend;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

/** Finding friends: hosts FriendSearchFragment. */
public class FriendSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getSupportFragmentManager().findFragmentByTag("FriendSearchFragment") == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(android.R.id.content, new FriendSearchFragment(), "FriendSearchFragment");
			transaction.commit();
		}
	}
}
