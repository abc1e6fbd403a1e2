package com.quararex.guess.widget;

/**
 * A Runnable that the tab bar's broadcast receiver posts to the tab bar, so the bar is redrawn
 * through the view's message queue after its badge flag changes.
 */
class InvalidateTask implements Runnable {
	final TabBarReceiver receiver;

	InvalidateTask(TabBarReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.tabBar.invalidate();
	}

}
