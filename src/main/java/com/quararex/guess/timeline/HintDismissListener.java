/*
 * Closes the hint dialog on click, without playing a sound or using another property.
 */
package com.quararex.guess.timeline;

import android.view.View;

class HintDismissListener implements View.OnClickListener {
    final HintDialog owner;

    HintDismissListener(HintDialog hintDialog) {
        owner = hintDialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
