/*
 * Arms and cancels the repeating alarms that start MessageService. The message check runs every 5
 * minutes, but only while any of the follow, at or reply toggles is on. The daily activity alarm
 * repeats every 24 hours from a random evening time. The shared daily-scheduled preference keeps a
 * scheduled daily alarm from being re-armed with a new random time.
 */
package com.quararex.guess.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quararex.guess.util.Logger;
import com.quararex.guess.util.LoginPrefs;

import java.util.Calendar;

public class NotificationScheduler {

    // a random time between 18:00 and 21:59, moved to tomorrow if already past
    public static long getNextDailyTime ()
    {
        // Seconds and milliseconds keep their current values. With Math.random() returning 0.9,
        // the hour is (int)(3.6) + 18 = 21.
        Calendar c = Calendar.getInstance();
        int hour = (int) (Math.random() * 4) + 18;
        int minute = (int) (Math.random() * 60);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        if (c.before(Calendar.getInstance())) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        Logger.debug("start time:" + c.getTime());
        return c.getTimeInMillis();
    }

    public static void scheduleMessageCheck (Context context)
    {
        if (isNotificationEnabled(context)) {
            // Starts now and repeats every 300000 ms.
            setRepeatingAlarm(context, "SERVICE_MESSAGE", System.currentTimeMillis(), 1000 * 60 * 5);
        } else {
            cancelAlarm(context, "SERVICE_MESSAGE", System.currentTimeMillis(), 1000 * 60 * 5);
        }
    }

    private static boolean isNotificationEnabled (Context context)
    {
        return LoginPrefs.isFollowNotify(context) || LoginPrefs.isAtNotify(context)
                || LoginPrefs.isReplyNotify(context);
    }

    /**
     * The PendingIntent is keyed by the service action with request code 0, so arming the same
     * action again replaces the earlier alarm. RTC alarms do not wake a sleeping device.
     */
    public static void setRepeatingAlarm (Context context, String service, long start, long interval)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MessageService.class);
        intent.setAction(service);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        am.setRepeating(AlarmManager.RTC, start, interval, pi);
    }

    public static void scheduleDailyActivity (Context context)
    {
        if (LoginPrefs.isDailyActivity(context)) {
            boolean scheduled = LoginPrefs.isDailyScheduled(context);
            if (!scheduled) {
                // The flag is set only after arming, so later calls keep the first random time
                // until the flag is cleared.
                setRepeatingAlarm(context, "SERVICE_DAILY_ACTIVITY", getNextDailyTime(), 24 * 1000 * 60 * 60);
                LoginPrefs.setDailyScheduled(context, true);
            }
        } else {
            cancelAlarm(context, "SERVICE_DAILY_ACTIVITY", System.currentTimeMillis(), 24 * 1000 * 60 * 60);
            LoginPrefs.setDailyScheduled(context, false);
        }
    }

    /**
     * Rebuilds the same service intent and action so that the PendingIntent matches the one set by
     * setRepeatingAlarm. The start and interval arguments play no part in cancelling.
     */
    public static void cancelAlarm (Context context, String service, long start, long interval)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MessageService.class);
        intent.setAction(service);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        am.cancel(pi);
    }
}
