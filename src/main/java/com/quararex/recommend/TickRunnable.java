/*
 * Sync loop: each run calls syncAll and then posts itself again after 4 * 100 = 400 ms on the tick
 * handler, so it repeats until removed from that handler.
 */
package com.quararex.recommend;

class TickRunnable implements Runnable {
    final AppRecommendManager owner;

    TickRunnable(AppRecommendManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        owner.appSyncer.syncAll();
        owner.tickHandler.postDelayed(owner.tickRunnable, 4 * 100);
    }
}
