package com.quararex.auth;

class SecurityCodeSessionCleaner implements Runnable {
    final CancelClickListener listener;

    SecurityCodeSessionCleaner(CancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.listener.dialog.context);
    }
}
