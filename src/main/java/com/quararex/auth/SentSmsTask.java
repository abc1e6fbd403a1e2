/*
 * Timer task that broadcasts an intent with the action "SENT_SMS_ACTION" through its SmsSender's
 * context, but only if that sender's sendEnabled flag is set when the task runs.
 */
package com.quararex.auth;

import android.content.Intent;

import java.util.TimerTask;

class SentSmsTask extends TimerTask
{
    final SmsSender owner;

    SentSmsTask(SmsSender owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if (this.owner.sendEnabled)
        {
            Intent intent = new Intent();
            intent.setAction("SENT_SMS_ACTION");
            owner.context.sendBroadcast(intent);
        }
    }
}
