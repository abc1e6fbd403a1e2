/*
 * Click handler on the demo screen that opens the recommendation screen through RecommendAPI,
 * passing the demo activity as its context.
 */
package com.quararex.recommend.ui;

import android.view.View;

import com.quararex.recommend.api.RecommendAPI;

class OpenRecommendClickListener implements View.OnClickListener {
    final RecommendDemoActivity activity;

    OpenRecommendClickListener(RecommendDemoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        RecommendAPI.openRecommendActivity(activity);
    }
}
