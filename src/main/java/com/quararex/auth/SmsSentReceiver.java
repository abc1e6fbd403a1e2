package com.quararex.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver {
    private SmsSender listener;
    final SmsSender owner;

    public SmsSentReceiver(SmsSender owner, SmsSender listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        this.owner.sendEnabled = false;
        int resultCode = this.getResultCode();

        Logger.debug("SENT_SMS_ACTION", "result code : " + resultCode);
        switch (resultCode) {
            case Activity.RESULT_OK:
                Logger.info("SmsSender", "send sms is success!");
                if (this.listener != null) {
                    Logger.info("SmsSender", "send sms is ok!");
                    this.listener.onSent();
                    return;
                }
                break;
            default:
                if (this.listener != null) {
                    this.listener.onError(resultCode);
                    return;
                }
        }
    }
}
