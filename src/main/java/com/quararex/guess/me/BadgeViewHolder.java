/*
 * Caches a badge cell's root, picture and star views so that recycled cells skip view lookups.
 */
package com.quararex.guess.me;

import android.view.View;
import android.widget.ImageView;

class BadgeViewHolder {
    
    ImageView picture;
    
    View root;
    
    View star;
}
