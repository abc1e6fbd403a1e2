/*
 * Delayed step of WoaStatusSender.sendStatus. When it runs, it logs the owner's current
 * sendEnabled and data, then broadcasts a bare "woa_app_status" intent if sending is enabled.
 */
package com.quararex.auth;

import android.content.Intent;

import java.util.TimerTask;

class WoaStatusTask extends TimerTask
{
    final WoaStatusSender owner;

    WoaStatusTask(WoaStatusSender owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        Logger.debug("woa_app_status",
                "isSendBroadcast : " + owner.sendEnabled + " sendBroadcast : "
                        + owner.data);
        if (this.owner.sendEnabled)
        {
            Intent intent = new Intent();
            // This action matches the filter registered in the WoaStatusSender constructor, so
            // that sender's receiver can get it. The intent carries no extras; the command and
            // data show up only in the log.
            intent.setAction("woa_app_status");
            owner.context.sendBroadcast(intent);
            Logger.debug("woa_app_status",
                    "command : " + owner.command + " sendBroadcast : "
                            + owner.data);
        }
    }
}
