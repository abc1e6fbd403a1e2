package com.quararex.auth;

class CaptchaSessionCleaner implements Runnable {

    final CaptchaCancelListener listener;

    CaptchaSessionCleaner(CaptchaCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.listener.dialog.context);
    }
}
