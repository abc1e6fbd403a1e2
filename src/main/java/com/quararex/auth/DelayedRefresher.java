package com.quararex.auth;

class DelayedRefresher implements Runnable {
    final CancelClickListener request;

    DelayedRefresher(CancelClickListener paramCancelClickListener) {
        this.request = paramCancelClickListener;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.request.dialog.context);
    }
}
