package com.quararex.guess.widget;

import java.util.TimerTask;

/**
 * The TimerTask that PullHeaderView.toggleTimer schedules every 100 ms. It runs on the Timer's
 * thread and reshuffles the header colours.
 */
class RefreshTimerTask extends TimerTask {
    final PullHeaderView header;

    RefreshTimerTask(PullHeaderView header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.shuffleColors();
    }
}
