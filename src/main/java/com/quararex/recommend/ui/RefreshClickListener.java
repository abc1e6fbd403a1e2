/*
 * Click handler that asks the recommended-apps activity to reload through its onRetry method.
 */
package com.quararex.recommend.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final RecmdAppActivity activity;

    RefreshClickListener(RecmdAppActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onRetry();
    }
}
