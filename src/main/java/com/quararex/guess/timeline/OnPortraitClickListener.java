/*
 * Callback for a portrait click that is given only the portrait's integer index.
 */
package com.quararex.guess.timeline;

public interface OnPortraitClickListener {
    public void onClick(int index);
}
