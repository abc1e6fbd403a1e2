/*
 * Hosts a MeGuessesFragment in the content area, passing the launching intent's extras as its
 * arguments. On finish it returns RESULT_OK with the fragment's view_mode only when the fragment
 * reports a change.
 */
package com.quararex.guess.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

public class MeGuessesActivity extends BaseActivity {
    @Override
    public void finish() {
        MeGuessesFragment fragment = (MeGuessesFragment) (getSupportFragmentManager()
                .findFragmentByTag("AllMyGuessFragment"));
        // When nothing was modified, no result is set and the caller gets RESULT_CANCELED, so
        // MeFragment skips its counter refresh.
        if (fragment != null && fragment.modified) {
            Intent intent = new Intent();
            intent.putExtra("view_mode", fragment.viewMode);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeGuessesFragment fragment = (MeGuessesFragment) (getSupportFragmentManager()
                .findFragmentByTag("AllMyGuessFragment"));
        // The tag lookup stops a second fragment from being added when the activity is recreated
        // and the manager restores the earlier one.
        if (fragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment = new MeGuessesFragment();
            fragment.setArguments(getIntent().getExtras());
            ft.add(android.R.id.content, fragment, "AllMyGuessFragment");
            ft.commit();
        }
    }
}
