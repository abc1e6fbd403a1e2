/*
 * Holds the same three-part footer as ListLoadingFooter but inflates a button-style layout and has
 * no LoadingState dispatch. Callers pick the state directly through showLoading, showLoadMore,
 * showRetry or hideAll. Each of these sets all three visibilities, so at most one part shows at a
 * time.
 */
package com.quararex.guess.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quararex.guess.R;

public class LoadingFooter {

    private LinearLayout loadingView;
    private Button loadMoreButton;
    private Button retryButton;
    private View view;

    public LoadingFooter(LayoutInflater inflater, View.OnClickListener listener) {
        view = inflater.inflate(R.layout.button_loading_footer, null);
        loadMoreButton = (Button) view.findViewById(R.id.btn_loading_more);
        loadMoreButton.setOnClickListener(listener);

        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);

        // The retry view in this layout must be a GuessButton, or this cast throws
        // ClassCastException.
        retryButton = (GuessButton) view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }

    public void showLoading() {
        loadMoreButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

    }

    public void showLoadMore() {
        loadMoreButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    public void showRetry() {
        loadMoreButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        loadMoreButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }
}
