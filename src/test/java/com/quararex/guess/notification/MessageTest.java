package com.quararex.guess.notification;

import static com.quararex.guess.GuessTestSupport.alarm;
import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.me.MessageFragment;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.settings.SettingMessageActivity;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.widget.GuessTabBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Test
	public void messageTabListsMyMessagesAndFriendsPage() {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		othersAct();
		main.findViewById(R.id.tab_widget).findViewWithTag("message").performClick();
		waitFor(rows(main, 5));
		ListView list = list(main);
		assertEquals("小米粒 猜对了你的题", row(list, 0));
		assertEquals("猜猜 猜猜 邀请你猜一猜", row(list, 1));
		assertEquals("小米粒 真好看", row(list, 2));
		assertEquals("猜猜 猜猜 关注了你", row(list, 3));
		assertEquals("你拍我猜 欢迎来到你拍我猜！", row(list, 4));

		// shown again, the tab loads what came since
		NetworkUtils.comment(2, "token-2", 2, "在哪儿拍的", 0);
		main.findViewById(R.id.tab_widget).findViewWithTag("npwc").performClick();
		main.findViewById(R.id.tab_widget).findViewWithTag("message").performClick();
		waitFor(rows(main, 6));
		assertEquals("猜猜 在哪儿拍的", row(list, 0));

		View page = main.getSupportFragmentManager().findFragmentByTag("message").getView();
		page.findViewById(R.id.radio_friend_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("FriendMessageFragment").isVisible());
		assertEquals(View.VISIBLE, page.findViewById(R.id.content).getVisibility());
		page.findViewById(R.id.radio_my_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("FriendMessageFragment"));
		assertEquals(View.GONE, page.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void newMessagesAreFilteredCountedIntoTheBadgeAndNotified() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		Context app = main.getApplicationContext();
		othersAct();
		LoginPrefs.setReplyNotify(app, false);
		run("SERVICE_MESSAGE");
		List<String> texts = new ArrayList<String>();
		for (Notification n : notifications()) {
			texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("你拍我猜", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(Uri.parse("android.resource://com.quararex.guess/" + R.raw.alert), n.sound);
		}
		Collections.sort(texts);
		assertEquals("[小米粒 回答了你的题, 欢迎来到你拍我猜！, 猜猜 关注了你, 猜猜 邀请你猜一道题]", texts.toString());
		assertEquals(4, LoginPrefs.getNewMessageCount(app));
		assertTrue(badge(main));

		// nothing new since the last id, then six at once: one summary, silent when the sound is off
		notificationManager().cancelAll();
		run("SERVICE_MESSAGE");
		assertTrue(notifications().isEmpty());
		LoginPrefs.setReplyNotify(app, true);
		LoginPrefs.setSoundEnabled(app, false);
		for (int i = 0; i < 6; i++) {
			NetworkUtils.comment(3, "token-3", 2, "第" + i + "句", 0);
		}
		run("SERVICE_MESSAGE");
		assertEquals(1, notifications().size());
		Notification summary = notifications().get(0);
		assertEquals("你有6条新消息", summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(summary.sound);
		assertEquals(10, LoginPrefs.getNewMessageCount(app));

		// the tap opens the message tab, which reads them and clears the badge
		ActivityController<GuessMainActivity> tabs = Robolectric.buildActivity(GuessMainActivity.class).setup();
		tabs.newIntent(shadowOf(summary.contentIntent).getSavedIntent());
		waitFor(rows(tabs.get(), 11));
		assertEquals("message", ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals(0, LoginPrefs.getNewMessageCount(app));
		assertFalse(badge(main));
	}

	@Test
	public void dailyActivityNotifiesTheLatestMessage() {
		GuessTestSupport.start("device-1");
		run("SERVICE_DAILY_ACTIVITY");
		Notification n = notifications().get(0);
		assertEquals("今晚八点，精品题双倍金币", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(3, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("PARAM_TAB_DEFAULT", 2));
	}

	@Test
	public void alarmsFollowTheSwitchesAndSurviveAReboot() {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		Context app = main.getApplicationContext();
		ScheduledAlarm check = alarm(app, "SERVICE_MESSAGE");
		assertEquals(5 * 60 * 1000, check.interval);
		ScheduledAlarm daily = alarm(app, "SERVICE_DAILY_ACTIVITY");
		assertEquals(24 * 60 * 60 * 1000, daily.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(daily.triggerAtTime);
		assertTrue(at.getTime().toString(), at.get(Calendar.HOUR_OF_DAY) >= 18 && at.get(Calendar.HOUR_OF_DAY) < 22);
		assertTrue(daily.triggerAtTime > System.currentTimeMillis());

		SettingMessageActivity settings = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
		settings.findViewById(R.id.btn_follow).performClick();
		settings.findViewById(R.id.btn_reply).performClick();
		assertNotNull(alarm(app, "SERVICE_MESSAGE"));
		settings.findViewById(R.id.btn_at).performClick();
		assertNull(alarm(app, "SERVICE_MESSAGE"));
		settings.findViewById(R.id.btn_at).performClick();
		assertNotNull(alarm(app, "SERVICE_MESSAGE"));

		// a reboot loses the alarms; the boot broadcast arms both again
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			am.cancel(a.operation);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(alarm(app, "SERVICE_MESSAGE"));
		assertNotNull(alarm(app, "SERVICE_DAILY_ACTIVITY"));
	}

	/** Others follow user 1, reply on, invite to and answer user 1's guess. */
	private static void othersAct() {
		NetworkUtils.updateFriendship(2, "token-2", 1, 0);
		NetworkUtils.updateFriendship(2, "token-2", 1, 1);
		NetworkUtils.comment(3, "token-3", 1, "真好看", 0);
		NetworkUtils.inviteGuesses(2, "token-2", 3, new long[] {1});
		NetworkUtils.answerGuess(3, "token-3", 1, "苹果", 1, 0);
	}

	private static void run(String action) {
		Robolectric.buildService(MessageService.class, new Intent(action)).create().get()
				.onHandleIntent(new Intent(action));
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static List<Notification> notifications() {
		return shadowOf(notificationManager()).getAllNotifications();
	}

	private static boolean badge(GuessMainActivity main) throws Exception {
		Field f = GuessTabBar.class.getDeclaredField("showBadge");
		f.setAccessible(true);
		return f.getBoolean(main.findViewById(R.id.tab_widget));
	}

	private static ListView list(GuessMainActivity main) {
		MessageFragment f = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message");
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list);
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.text_name)).getText() + " "
				+ ((TextView) v.findViewById(R.id.text_info)).getText();
	}

	private static Callable<Boolean> rows(final GuessMainActivity main, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list(main) != null && list(main).getAdapter().getCount() == count;
			}
		};
	}
}
