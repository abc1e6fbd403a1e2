/*
 * A settings screen where each option has a row button and a checkbox that share one click
 * handler. Each click flips the stored preference and then sets the checkbox to match. The follow,
 * reply and at toggles then re-run the message-check scheduling, and the daily toggle re-runs the
 * daily scheduling. The sound and vibrate toggles only store the preference.
 */
package com.quararex.guess.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.R;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.notification.NotificationScheduler;

public class SettingMessageActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox mCheckFollow, mCheckAt, mCheckReply, mCheckDailyActivity;
    private CheckBox mCheckNotificationSound, mCheckNotificationVibrate;

    @Override
    public void onClick (View v)
    {
        // Each toggle reads the stored preference, not the checkbox state. When the checkbox
        // itself is tapped, it has already flipped itself, and setChecked then sets it to the same
        // new value.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_follow:
            case R.id.check_follow:
                if (LoginPrefs.isFollowNotify(this)) {
                    LoginPrefs.setFollowNotify(this, false);
                    mCheckFollow.setChecked(false);
                } else {
                    LoginPrefs.setFollowNotify(this, true);
                    mCheckFollow.setChecked(true);
                }
                // Arms the 5-minute check if any of the three toggles is now on, and cancels it
                // once all three are off.
                NotificationScheduler.scheduleMessageCheck(SettingMessageActivity.this);
                break;

            case R.id.btn_reply:
            case R.id.check_reply:
                if (LoginPrefs.isReplyNotify(this)) {
                    LoginPrefs.setReplyNotify(this, false);
                    mCheckReply.setChecked(false);
                } else {
                    LoginPrefs.setReplyNotify(this, true);
                    mCheckReply.setChecked(true);
                }
                NotificationScheduler.scheduleMessageCheck(SettingMessageActivity.this);
                break;

            case R.id.btn_at:
            case R.id.check_at:
                if (LoginPrefs.isAtNotify(this)) {
                    LoginPrefs.setAtNotify(this, false);
                    mCheckAt.setChecked(false);
                } else {
                    LoginPrefs.setAtNotify(this, true);
                    mCheckAt.setChecked(true);
                }
                NotificationScheduler.scheduleMessageCheck(SettingMessageActivity.this);
                break;

            case R.id.btn_daily_activity:
            case R.id.check_daily_activity:
                if (LoginPrefs.isDailyActivity(this)) {
                    LoginPrefs.setDailyActivity(this, false);
                    mCheckDailyActivity.setChecked(false);
                } else {
                    LoginPrefs.setDailyActivity(this, true);
                    mCheckDailyActivity.setChecked(true);
                }
                // Turning this on arms the alarm only when none is marked scheduled; turning it
                // off cancels the alarm and clears the flag.
                NotificationScheduler.scheduleDailyActivity(SettingMessageActivity.this);
                break;

            case R.id.btn_notification_sound:
            case R.id.check_notification_sound:
                if (LoginPrefs.isSoundEnabled(this)) {
                    LoginPrefs.setSoundEnabled(this, false);
                    mCheckNotificationSound.setChecked(false);
                } else {
                    LoginPrefs.setSoundEnabled(this, true);
                    mCheckNotificationSound.setChecked(true);
                }
                // No scheduling needed: the sound preference is read each time MessageService
                // builds a notification.
                break;
            case R.id.btn_notification_vibrate:
            case R.id.check_notification_vibrate:
                if (LoginPrefs.isVibrateEnabled(this)) {
                    LoginPrefs.setVibrateEnabled(this, false);
                    mCheckNotificationVibrate.setChecked(false);
                } else {
                    LoginPrefs.setVibrateEnabled(this, true);
                    mCheckNotificationVibrate.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_message);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_follow).setOnClickListener(this);
        findViewById(R.id.btn_reply).setOnClickListener(this);
        findViewById(R.id.btn_at).setOnClickListener(this);
        findViewById(R.id.btn_daily_activity).setOnClickListener(this);
        findViewById(R.id.btn_notification_sound).setOnClickListener(this);
        findViewById(R.id.btn_notification_vibrate).setOnClickListener(this);

        mCheckFollow = (CheckBox) findViewById(R.id.check_follow);
        // The checkboxes start from the stored preferences, so the screen matches the saved state
        // before any click.
        mCheckFollow.setChecked(LoginPrefs.isFollowNotify(this));
        mCheckFollow.setOnClickListener(this);

        mCheckReply = (CheckBox) findViewById(R.id.check_reply);
        mCheckReply.setChecked(LoginPrefs.isReplyNotify(this));
        mCheckReply.setOnClickListener(this);

        mCheckAt = (CheckBox) findViewById(R.id.check_at);
        mCheckAt.setChecked(LoginPrefs.isAtNotify(this));
        mCheckAt.setOnClickListener(this);

        mCheckDailyActivity = (CheckBox) findViewById(R.id.check_daily_activity);
        mCheckDailyActivity.setChecked(LoginPrefs.isDailyActivity(this));
        mCheckDailyActivity.setOnClickListener(this);

        mCheckNotificationSound = (CheckBox) findViewById(R.id.check_notification_sound);
        mCheckNotificationSound.setChecked(LoginPrefs.isSoundEnabled(this));
        mCheckNotificationSound.setOnClickListener(this);

        mCheckNotificationVibrate = (CheckBox) findViewById(R.id.check_notification_vibrate);
        mCheckNotificationVibrate.setChecked(LoginPrefs.isVibrateEnabled(this));
        mCheckNotificationVibrate.setOnClickListener(this);

    }

    @Override
    protected void onResume ()
    {
        super.onResume();
    }
}
