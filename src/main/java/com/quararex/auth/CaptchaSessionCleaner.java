package com.quararex.auth;

class CaptchaSessionCleaner implements Runnable {

    final CaptchaCancelListener client;

    CaptchaSessionCleaner(CaptchaCancelListener client) {
        this.client = client;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.client.dialog.context);
    }
}
