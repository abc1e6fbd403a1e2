/*
 * Click handler for the more cell of the badge grid; like the close handler, it calls the
 * fragment's toggleBadges.
 */
package com.quararex.guess.me;

import android.view.View;

class BadgeMoreClickListener implements View.OnClickListener {
    
    final BadgeAdapter adapter;
    
    BadgeMoreClickListener(BadgeAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        adapter.fragment.toggleBadges();
    }
}
