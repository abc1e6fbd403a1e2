/*
 * Hosts MeFragment in the window's content view. The tag lookup stops a second copy from being
 * added when the activity is recreated and the manager restores the fragment itself.
 */
package com.quararex.guess.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

public class MeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag("MeFragment") == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new MeFragment(), "MeFragment");
            ft.commit();
        }
    }
}
