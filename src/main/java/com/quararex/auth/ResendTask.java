package com.quararex.auth;

class ResendTask implements Runnable {

    final CancelClickListener3 client;

    ResendTask(CancelClickListener3 client) {
        this.client = client;
    }

    @Override
    public void run() {
        ConfigStore.clearSession(this.client.dialog.context);
    }
}
