/*
 * Swallows ACTION_MOVE events so the view never receives them. Downs, ups and every other action
 * return false and are handled as usual.
 */
package com.quararex.guess.me;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    
    final MeFragment fragment;
    
    MoveTouchListener(MeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // consume move events
            return true;
        }
        return false;
    }
}
