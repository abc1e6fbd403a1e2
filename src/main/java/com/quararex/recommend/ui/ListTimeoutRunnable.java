/*
 * Timeout task that posts message 3, so the handler settles the load from pageLoaded.
 */
package com.quararex.recommend.ui;

class ListTimeoutRunnable implements Runnable {
    final HtmlBaseActivity activity;

    ListTimeoutRunnable(HtmlBaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(3);
    }
}
