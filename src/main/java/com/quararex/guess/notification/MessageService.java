/*
 * A background intent service that handles two alarm actions for the stored account.
 * SERVICE_MESSAGE pulls messages newer than the last seen id. It drops the types the user has
 * muted, adds the rest to a stored unread count and broadcasts that count locally. It then posts
 * one notification per message, or a single summary when there are more than five.
 * SERVICE_DAILY_ACTIVITY fetches the latest activity text and shows it under the fixed
 * notification id 0. The sound preference is checked each time a notification is built, so
 * toggling it takes effect on the next alarm.
 */
package com.quararex.guess.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.common.collect.Sets;
import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.R;
import com.quararex.guess.util.Logger;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.me.MessageFragment;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.Message;
import com.quararex.guess.network.NetworkUtils;

import java.util.HashSet;

public class MessageService extends IntentService {

    public MessageService ()
    {
        // The name is only the label of the worker thread; each intent is handled there in turn,
        // off the main thread.
        super("watch_dog");
    }

    /**
     * Adds the bundled alert sound only while the sound preference is on; otherwise the builder
     * keeps whatever sound default it already has.
     */
    private NotificationCompat.Builder applyNotificationSound (NotificationCompat.Builder builder)
    {
        if (LoginPrefs.isSoundEnabled(getApplicationContext())) {
            // bundled notification sound resource
            String soundPath = "android.resource://" + getPackageName() + "/" + R.raw.alert;
            builder.setSound(Uri.parse(soundPath));
        }
        return builder;
    }

    /**
     * Runs on the worker thread. Any failed request or empty page returns before prefs or
     * notifications change.
     */
    private void syncMessages (AccountStore account)
    {
        long messageId = LoginPrefs.getLastMessageId(this);
        // Asks for page 1, up to 20 messages, newer than the stored id.
        HttpResult.MessageResult result = NetworkUtils.getMessages(account.userId, account.accessToken, 1, 20, messageId, 0l);
        if (!HttpResult.isExecuteSuccess(result)) {
            return;
        }
        if (result.data.messages == null || result.data.messages.size() == 0) {
            Logger.debug("receive  0 new messages");
            return;
        }

        // The three toggles are read once, so the filtering below works from one consistent
        // snapshot.
        boolean followNotify = LoginPrefs.isFollowNotify(this);
        boolean atNotify = LoginPrefs.isAtNotify(this);
        boolean replyNotify = LoginPrefs.isReplyNotify(this);
        long noticeID = LoginPrefs.getLastNoticeId(this);

        // notices (type 5) do not advance the last seen message id
        messageId = 0;
        // Keeps the highest non-notice id. For example, ids 40 (type 3), 55 (type 5) and 42 (type
        // 6) give 42.
        for (Message message : result.data.messages) {
            if (message.type != 5 && message.messageId > messageId) {
                messageId = message.messageId;
            }
        }

        // A batch made only of notices leaves messageId at 0, so the stored id stays as it was.
        if (messageId > 0) {
            LoginPrefs.setLastMessageId(this, messageId);
        }

        // When the server reports no new messages, nothing is filtered or shown, although the last
        // id above may already have advanced.
        if (result.data.newMessageCount > 0) {
            Message message;
            // Collects the messages to drop; they are removed in one pass after the loop, so the
            // list is not changed while it is indexed.
            HashSet<Message> filterdMessages = Sets.newHashSet();
            for (int i = 0; i < result.data.messages.size(); i++) {
                message = result.data.messages.get(i);
                switch (message.type) {
                    case 3: // follow
                        if (!followNotify) {
                            filterdMessages.add(message);
                        }
                        break;
                    case 6: // replies
                    case 7:
                        if (!replyNotify) {
                            filterdMessages.add(message);
                        }
                        break;
                    case 2: // invitations and answers
                    case 8:
                        if (!atNotify) {
                            filterdMessages.add(message);
                        }
                        break;
                    case 5: // notice, shown only once per id
                        // With all three toggles off, every notice is dropped.
                        if (atNotify || followNotify || replyNotify) {
                            // A notice is shown when its id differs from the stored notice id, and
                            // that id is stored at once. The same notice arriving again with id 55
                            // then matches and is dropped.
                            if (message.messageId != noticeID) {
                                LoginPrefs.setLastNoticeId(this, message.messageId);
                            } else {
                                filterdMessages.add(message);
                            }
                        } else {
                            filterdMessages.add(message);
                        }
                        break;
                    default:
                        filterdMessages.add(message);
                        break;
                }
            }
            // Removes every list entry that the set contains.
            result.data.messages.removeAll(filterdMessages);

            if (result.data.messages == null || result.data.messages.size() == 0) {
                return;
            }
            int notifyIndex = LoginPrefs.getNotifyIndex(this);
            int messageCount = LoginPrefs.getNewMessageCount(this);
            // The count adds up across runs, so the broadcast carries the running unread total and
            // not just this batch.
            messageCount += result.data.messages.size();
            LoginPrefs.setNewMessageCount(this, messageCount);

            Intent msg = new Intent(MessageFragment.NEW_MESSAGE_ACTION);
            msg.putExtra(MessageFragment.EXTRA_MESSAGE_COUNT, messageCount);
            // sendBroadcastSync delivers to the registered local receivers before returning, which
            // lets MessageFragment update its badge during this run.
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(msg);
            Logger.debug("receive " + result.data.messages.size() + " new messages");

            // Six or more messages become one summary notification, so the tray is not flooded.
            if (result.data.messages.size() > 5) {
                String text = String.format(getString(R.string.message_new), result.data.messages.size());
                notifyIndex++;
                showNotificationWithId(text, notifyIndex);
            } else {
                for (int i = 0; i < result.data.messages.size(); i++) {
                    message = result.data.messages.get(i);
                    notifyIndex++;
                    showMessageNotification(message, notifyIndex);
                }
            }
            // Stored modulo 5. For example, an index of 3 plus two messages uses ids 4 and 5 and
            // stores 0. Starting from 0 to 4, ids begin at 1 and so stay apart from the daily
            // text's fixed id 0.
            LoginPrefs.setNotifyIndex(this, notifyIndex % 5);
        }
    }

    /**
     * Builds the text from the message type. A type outside 2, 3, 5, 6, 7 and 8 leaves text null,
     * so nothing is posted.
     */
    private void showMessageNotification (Message msg, int id)
    {
        String text = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setAutoCancel(true);

        Intent myIntent = new Intent(this, GuessMainActivity.class);
        myIntent.putExtra("PARAM_TAB_DEFAULT", 3);
        // Every notification from this service opens the main activity with tab extra 3.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle("你拍我猜");
        switch (msg.type) {
            case 3:
                text = msg.user.name + " 关注了你";
                break;
            case 7:
            case 6:
                text = msg.user.name + " 回复了你";
                break;
            case 2:
                text = msg.user.name + " 邀请你猜一道题";
                break;
            case 8:
                text = msg.user.name + " " + getString(R.string.message_answered);
                break;
            case 5:
                text = msg.text;
                break;
        }

        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
            builder.setTicker(text);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setWhen(System.currentTimeMillis());

            applyNotificationSound(builder);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.notify(id, builder.getNotification());
        }
    }

    /**
     * Always uses id 0, so a new daily text replaces the previous one instead of stacking.
     */
    private void showTextNotification (String text)
    {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setAutoCancel(true);

        Intent myIntent = new Intent(this, GuessMainActivity.class);
        // CLEAR_TOP brings an existing main activity forward, dropping any activities above it,
        // instead of stacking another copy.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("PARAM_TAB_DEFAULT", 3);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle("你拍我猜");
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());

        applyNotificationSound(builder);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(0, builder.getNotification());
    }

    /**
     * Same as showTextNotification except for the caller-chosen id and the missing CLEAR_TOP flag;
     * an empty text is not checked for here.
     */
    private void showNotificationWithId (String text, int id)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setAutoCancel(true);

        Intent myIntent = new Intent(this, GuessMainActivity.class);
        myIntent.putExtra("PARAM_TAB_DEFAULT", 3);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle("你拍我猜");
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(System.currentTimeMillis());

        applyNotificationSound(builder);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(id, builder.getNotification());
    }

    private void syncDailyActivity (AccountStore account)
    {

        HttpResult.LastestMessageResult result = NetworkUtils.getLatestMessage(account.userId, account.accessToken);
        if (HttpResult.isExecuteSuccess(result)) {
            if (result.data != null && result.data.size() > 0) {
                // Only the first entry is shown, trimmed; an all-whitespace entry then becomes
                // empty and is skipped by showTextNotification.
                showTextNotification(result.data.get(0).trim());
            }
        }
    }

    @Override
    protected void onHandleIntent (Intent intent)
    {
        String action = intent.getAction();
        // Without a stored account, both actions do nothing.
        AccountStore account = AccountStore.loadAccount(this);
        if (account == null) {
            return;
        }
        // Any other action is ignored.
        if (action.equals("SERVICE_MESSAGE")) {
            syncMessages(account);
        } else if (action.equals("SERVICE_DAILY_ACTIVITY")) {
            syncDailyActivity(account);
        }
    }
}
