/*
 * On any broadcast it receives, it clears the daily-scheduled flag and then has
 * NotificationScheduler re-arm the daily activity alarm and the message-check alarm.
 */
package com.quararex.guess.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quararex.guess.util.LoginPrefs;

public class DeviceStartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (Context context, Intent intent)
    {
        LoginPrefs.setDailyScheduled(context, false); // alarms do not outlive a reboot
        // This has to run after the flag reset, because scheduleDailyActivity does not arm the
        // alarm while the flag is still true.
        NotificationScheduler.scheduleDailyActivity(context);
        NotificationScheduler.scheduleMessageCheck(context);
        Log.d("guess", "device bootup");
    }
}
