/*
 * Click handler for the close cell of the badge grid; it asks the adapter's MeFragment to toggle
 * the badge list.
 */
package com.quararex.guess.me;

import android.view.View;

class BadgeCloseClickListener implements View.OnClickListener {
    
    final BadgeAdapter adapter;
    
    BadgeCloseClickListener(BadgeAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        adapter.fragment.toggleBadges();
    }
}
