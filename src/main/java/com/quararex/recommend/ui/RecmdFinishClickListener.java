/*
 * Click handler that closes the recommended-apps activity by calling finish on it.
 */
package com.quararex.recommend.ui;

import android.view.View;

class RecmdFinishClickListener implements View.OnClickListener {
    final RecmdAppActivity activity;

    RecmdFinishClickListener(RecmdAppActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
