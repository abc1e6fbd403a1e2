/*
 * Opens the following or follower list for a user. start stores the mode, user id and name as
 * extras, and onCreate passes them on as the arguments of FriendListFragment.
 */
package com.quararex.guess.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

public class FriendListActivity extends BaseActivity {

    /**
     * viewMode 0 shows the users this user follows, and 1 shows the users who follow them.
     */
    public static void start(Activity activity, int viewMode, long id, String name) {
        Intent intent = new Intent(activity, FriendListActivity.class);
        intent.putExtra("view_mode", viewMode);
        intent.putExtra("user_id", id);
        intent.putExtra("user_name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the fragment only once; after recreation the restored fragment is found by its tag.
        if (this.getSupportFragmentManager().findFragmentByTag("FriendListFragment") == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            FriendListFragment fragment = new FriendListFragment();
            fragment.setArguments(getIntent().getExtras());
            transaction.add(android.R.id.content, fragment, "FriendListFragment");
            transaction.commit();
        }
    }
}
