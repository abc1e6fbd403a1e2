/*
 * Sends a text message through the GSM SmsManager and tracks its outcome in sendStatus: -1 while
 * pending, 0 after onSent, -10801016 after onError. The constructor registers an SmsSentReceiver
 * for the SENT_SMS_ACTION broadcast. sendSms schedules SentSmsTask to run 5 seconds after sending.
 */
package com.quararex.auth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;

import java.util.Timer;
import java.util.TimerTask;

public class SmsSender {
    Context context;
    private PendingIntent deliveredIntent;
    private PendingIntent sentIntent;
    boolean sendEnabled;
    private int sendStatus;
    private TimerTask timeoutTask;

    public SmsSender(final Context context) {
        this.sendEnabled = true;
        this.sendStatus = -1;
        this.timeoutTask = new SentSmsTask(this);
        this.context = context;
        // Passed as the sent-intent argument of sendTextMessage, so it fires the SENT_SMS_ACTION
        // broadcast that the receiver below listens for.
        this.deliveredIntent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_ACTION"), 0);
        context.registerReceiver(new SmsSentReceiver(this, this), new IntentFilter("SENT_SMS_ACTION"));
    }

    public void onSent() {
        this.sendStatus = 0;
    }

    public void onError(final int sentStatus) {
        this.sendStatus = -10801016;
    }

    public void sendSms(final String destinationAddress, final String data) {
        try {
            Logger.debug("SmsSender", "phone:" + destinationAddress + " ;data:" + data);
            SmsManager.getDefault().sendTextMessage(destinationAddress, null, data, this.deliveredIntent, this.sentIntent);
            final Timer timer = new Timer();
            timer.schedule(this.timeoutTask, 5000L);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public int getStatus() {
        return this.sendStatus;
    }
}
