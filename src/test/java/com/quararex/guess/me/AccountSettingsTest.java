package com.quararex.guess.me;

import static com.quararex.guess.GuessTestSupport.alarm;
import static com.quararex.guess.GuessTestSupport.next;
import static com.quararex.guess.GuessTestSupport.returnResult;
import static com.quararex.guess.GuessTestSupport.start;
import static com.quararex.guess.GuessTestSupport.text;
import static com.quararex.guess.GuessTestSupport.waitFor;
import static com.quararex.guess.me.MeTabTest.openMe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessApp;
import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.R;
import com.quararex.guess.WelcomeActivity;
import com.quararex.guess.settings.SettingActivity;
import com.quararex.guess.settings.SettingFeedbackActivity;
import com.quararex.guess.settings.SettingMessageActivity;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.UpdateHelper;
import com.quararex.stubs.GameStub;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account page, passport sign-in and registration, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String error(Activity activity, int id) {
		return String.valueOf(((EditText) activity.findViewById(id)).getError());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The account page as the npwc tab's account button opens it. */
	static AccountActivity accountFromEntry(GuessMainActivity main) {
		main.getSupportFragmentManager().findFragmentByTag("npwc").getView().findViewById(R.id.btn_account).performClick();
		return next(main, AccountActivity.class);
	}

	/** The settings, from the Me tab. */
	static SettingActivity settings(GuessMainActivity main) {
		openMe(main).getView().findViewById(R.id.btn_setting).performClick();
		return next(main, SettingActivity.class);
	}

	/** The account page as the settings open it. */
	static AccountActivity accountFromSettings(SettingActivity settings) {
		settings.findViewById(R.id.btn_account).performClick();
		return next(settings, AccountActivity.class);
	}

	/** The main tabs WelcomeActivity opens when the app starts again. */
	static GuessMainActivity restarted(GuessMainActivity main) {
		return next(next(main, WelcomeActivity.class), GuessMainActivity.class);
	}

	/** Signs in (or registers) on the passport page the button opens. */
	static LoginRegActivity passport(AccountActivity account, int button, String name, String password) {
		account.findViewById(button).performClick();
		assertTrue(account.isFinishing());
		LoginRegActivity page = next(account, LoginRegActivity.class);
		type(page, R.id.edit_name, name);
		type(page, R.id.edit_pwd, password);
		page.findViewById(R.id.btn_left).performClick();
		return page;
	}

	/** Logs out on the account page of the settings; returns the main tabs the app starts again with. */
	static GuessMainActivity logout(GuessMainActivity main) {
		SettingActivity settings = settings(main);
		AccountActivity account = accountFromSettings(settings);
		assertEquals("盛大通行证登录", text(account.getWindow().getDecorView(), R.id.text_login_type));
		account.findViewById(R.id.btn_logout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertEquals(0, LoginPrefs.getLoginType(account));
		returnResult(settings, account);
		assertTrue(settings.isFinishing());
		returnResult(main, settings);
		main = restarted(main);
		// after a logout the account page opens by itself
		assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		return main;
	}

	@Test
	public void accountPageChangesNicknameGenderAndAvatar() throws Exception {
		AccountActivity account = accountFromEntry(start("device-2"));
		for (int button : new int[] { R.id.btn_weibo_login, R.id.btn_snda_login, R.id.btn_snda_reg }) {
			assertEquals(View.VISIBLE, account.findViewById(button).getVisibility());
		}
		assertEquals(View.GONE, account.findViewById(R.id.btn_logout).getVisibility());
		MeTabTest.changeAvatar(account, (ImageView) account.findViewById(R.id.image_portrait), 0);
		assertTrue(GameStub.INSTANCE.pictures.containsKey(GameStub.INSTANCE.users.get(2L).optString("avatar")));

		type(account, R.id.edit_name, "");
		account.findViewById(R.id.btn_left).performClick();
		assertEquals("昵称不能为空", error(account, R.id.edit_name));
		type(account, R.id.edit_name, "拍拍");
		account.findViewById(R.id.btn_left).performClick();
		waitFor(() -> account.getSupportFragmentManager().findFragmentByTag("RenameDialog") != null);
		type(account, R.id.edit_name, "猜猜看");
		account.findViewById(R.id.radio_female).performClick();
		account.findViewById(R.id.btn_left).performClick();
		waitFor(() -> account.isFinishing());
		assertEquals("个人资料更新成功", toast());
		assertEquals("猜猜看", GameStub.INSTANCE.users.get(2L).getString("name"));
		assertEquals("f", GameStub.INSTANCE.users.get(2L).getString("gender"));
		assertEquals("猜猜看", ((GuessApp) account.getApplication()).user.name);
	}

	@Test
	public void passportRegistrationSignInAndLogout() throws Exception {
		String name = "me" + System.nanoTime();
		GuessMainActivity main = start("device-1");
		LoginRegActivity page = passport(accountFromEntry(main), R.id.btn_snda_reg, "", "");
		assertEquals("用户名不能为空", error(page, R.id.edit_name));
		type(page, R.id.edit_name, name);
		page.findViewById(R.id.btn_left).performClick();
		assertEquals("密码不能为空", error(page, R.id.edit_pwd));
		type(page, R.id.edit_pwd, "pw123");
		page.findViewById(R.id.btn_left).performClick();
		waitFor(() -> page.isFinishing());
		assertEquals("登录成功", toast());
		assertEquals(1, LoginPrefs.getLoginType(page));
		String sndaId = GameStub.INSTANCE.users.get(1L).getString("snda_id");

		main = logout(main);
		LoginRegActivity again = passport(accountFromEntry(main), R.id.btn_snda_login, name, "wrong");
		waitFor(() -> "账号或密码错误".equals(toast()));
		type(again, R.id.edit_pwd, "pw123");
		again.findViewById(R.id.btn_left).performClick();
		waitFor(() -> again.isFinishing());
		assertEquals("登录成功", toast());
		assertEquals(1, AccountStore.loadAccount(again).userId);
		assertEquals(sndaId, GameStub.INSTANCE.users.get(1L).getString("snda_id"));
	}

	@Test
	public void signingInAsAnotherUserStartsTheAppAgainAsThatUser() throws Exception {
		String name = "me" + System.nanoTime();
		GuessMainActivity main = start("device-3");
		LoginRegActivity page = passport(accountFromEntry(main), R.id.btn_snda_reg, name, "pw");
		waitFor(() -> page.isFinishing());
		main = logout(main);
		// the passport account is another user's
		Map<Long, JSONObject> users = GameStub.INSTANCE.users;
		users.get(2L).put("snda_id", users.get(3L).remove("snda_id"));

		SettingActivity settings = settings(main);
		passport(accountFromSettings(settings), R.id.btn_snda_login, name, "pw");
		waitFor(() -> settings.isFinishing());
		assertEquals(2, AccountStore.loadAccount(settings).userId);
		returnResult(main, settings);
		assertEquals("猜猜", text(openMe(restarted(main)).getView(), R.id.text_title));
	}

	@Test
	public void messageSwitchesRescheduleTheChecks() {
		GuessMainActivity main = start("device-1");
		SettingActivity settings = settings(main);
		settings.findViewById(R.id.btn_message).performClick();
		SettingMessageActivity messages = next(settings, SettingMessageActivity.class);
		assertNotNull(alarm(main, "SERVICE_MESSAGE"));
		for (int box : new int[] { R.id.check_follow, R.id.check_reply, R.id.check_at }) {
			messages.findViewById(box).performClick();
		}
		assertNull(alarm(main, "SERVICE_MESSAGE"));
		messages.findViewById(R.id.btn_reply).performClick();
		assertTrue(LoginPrefs.isReplyNotify(main));
		assertNotNull(alarm(main, "SERVICE_MESSAGE"));
		assertNotNull(alarm(main, "SERVICE_DAILY_ACTIVITY"));
		messages.findViewById(R.id.check_daily_activity).performClick();
		assertNull(alarm(main, "SERVICE_DAILY_ACTIVITY"));
	}

	@Test
	public void feedbackNeedsContactAndText() {
		SettingActivity settings = settings(start("device-1"));
		settings.findViewById(R.id.btn_feedback).performClick();
		SettingFeedbackActivity feedback = next(settings, SettingFeedbackActivity.class);
		feedback.findViewById(R.id.btn_ok).performClick();
		assertEquals("请填写联系方式", error(feedback, R.id.edit_contact));
		type(feedback, R.id.edit_contact, "qq 12345");
		feedback.findViewById(R.id.btn_ok).performClick();
		assertEquals("请填写反馈内容", error(feedback, R.id.edit_feedback));
		type(feedback, R.id.edit_feedback, "很好玩");
		feedback.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> feedback.isFinishing());
		assertEquals("反馈成功", toast());
		Map<String, String> sent = GameStub.INSTANCE.received.get(GameStub.INSTANCE.received.size() - 1);
		assertEquals("misc/feedback qq 12345 很好玩", sent.get("path") + " " + sent.get("contact") + " " + sent.get("text"));
	}

	@Test
	public void updateCheckOffersTheNewVersion() throws Exception {
		SettingActivity settings = settings(start("device-1"));
		settings.findViewById(R.id.btn_update).performClick();
		waitFor(() -> "没有检测到新版本".equals(toast()));
		GameStub.INSTANCE.version.put("android", 2);
		String[] texts = { "下次再说", "立即更新" };
		int[] buttons = { R.id.btn_middle, R.id.btn_left };
		for (int i = 0; i < 2; i++) {
			settings.findViewById(R.id.btn_update).performClick();
			waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertEquals("修正了一些问题", text(dialog, R.id.text));
			assertEquals(texts[i], text(dialog, buttons[i]));
			dialog.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
			assertFalse(UpdateHelper.canAutoUpdate(settings));
		}
		assertEquals("market://details?id=com.quararex.guess", shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
