/*
 * Wraps an inflated list footer that holds a load-more button, a loading indicator and a retry
 * button. Each show method sets the visibility of all three, so at most one is visible at a time
 * and Finish hides them all. Both buttons get the same click listener, so the listener must tell
 * them apart by view. showState maps a LoadingState onto these methods.
 */
package com.quararex.guess.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quararex.guess.R;

public class ListLoadingFooter {

	private LinearLayout loadingView;
	private Button loadMoreButton;
	private Button retryButton;
	private View view;

	public ListLoadingFooter(LayoutInflater inflater, View.OnClickListener listener) {
		// Inflating with a null parent means the root element's layout_ attributes are not
		// applied. The list or container supplies the layout params.
		view = inflater.inflate(R.layout.list_item_loading_footer, null);
		loadMoreButton = (Button) view.findViewById(R.id.btn_loading_more);
		loadMoreButton.setOnClickListener(listener);

		loadingView = (LinearLayout) view.findViewById(R.id.loadingView);

		retryButton = (Button) view.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(listener);
	}

	public View getView() {
		return view;
	}

	public void showState(LoadingState msg) {
		// Loading reaches the default branch. A null state throws NullPointerException, because
		// switching on a null enum does.
		switch (msg) {
		case Loading_More:
			showLoadMore();
			break;
		case RETRY:
			showRetry();
			break;
		case Finish:
			showFinish();
			break;
		default:
			showLoading();
			break;
		}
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

	public void showFinish() {
		loadMoreButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
	}
}
