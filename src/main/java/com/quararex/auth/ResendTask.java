package com.quararex.auth;

class ResendTask implements Runnable {

    final CaptchaCancelListener client;

    ResendTask(CaptchaCancelListener client) {
        this.client = client;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.client.dialog.context);
    }
}
