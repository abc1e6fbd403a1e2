package com.quararex.guess.widget;

/**
 * Run on its own thread when the pull header has collapsed: loads through the
 * list's RefreshListener, then on the UI thread stops the header's colours,
 * puts the list back to its normal state and hands over the result.
 */
class RefreshTask implements Runnable {
	final RefreshableListView listView;

	RefreshTask(RefreshableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.refreshListener != null) listView.refreshListener.onRefreshStart();
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.pullHeader.toggleTimer();
				listView.setState(0); // STATE_NORMAL
				if (listView.refreshListener != null) listView.refreshListener.onRefreshComplete();
			}
		});
	}
}
