/*
 * Opens a screen that hosts FriendFragment for one user. start puts the User under the "user"
 * extra, and onCreate passes all extras on as the fragment's arguments, where FriendFragment reads
 * it back.
 */
package com.quararex.guess.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.network.User;

public class FriendActivity extends BaseActivity {

    public static void start(Activity activity, User user) {
        Intent intent = new Intent(activity, FriendActivity.class);
        intent.putExtra("user", user);
        activity.startActivity(intent);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the fragment manager restores the tagged fragment, so this check stops
		// a second copy from being added.
		if (this.getSupportFragmentManager().findFragmentByTag("FriendFragment") == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			FriendFragment fragment = new FriendFragment();
			fragment.setArguments(getIntent().getExtras());
			transaction.add(android.R.id.content, fragment, "FriendFragment");
			transaction.commit();
		}
	}
}
