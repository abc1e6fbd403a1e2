package com.quararex.auth;

class SecurityCodeSessionCleaner implements Runnable {
    final CancelClickListener request;

    SecurityCodeSessionCleaner(CancelClickListener paramCancelClickListener) {
        this.request = paramCancelClickListener;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.request.dialog.context);
    }
}
