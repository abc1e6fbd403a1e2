package com.quararex.guess.game;

import static com.quararex.guess.GuessTestSupport.next;
import static com.quararex.guess.GuessTestSupport.text;
import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.NetworkFailDialogView;
import com.quararex.guess.R;
import com.quararex.guess.game.provider.CacheContract;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.friend.FriendActivity;
import com.quararex.guess.friend.GuessOrAnswerActivity;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.User;
import com.quararex.guess.timeline.FriendListChooserActivity;
import com.quararex.guess.game.provider.GuessCacheService;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;
import com.quararex.stubs.WeiboStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuessGameTest {

	static GuessFragment game(GuessMainActivity main, String description) {
		main.findViewById(R.id.root_guess).performClick();
		GuessActivity activity = next(main, GuessActivity.class);
		GuessFragment f = (GuessFragment) activity.getSupportFragmentManager().findFragmentByTag("GuessFragment");
		shown(f, description);
		return f;
	}

	static void shown(final GuessFragment f, final String description) {
		waitFor(() -> f.currentGuess != null && f.photoView.getDrawable() != null
				&& description.equals(text(f, R.id.text_hint)));
	}

	private static String lastGuessId() {
		return GameStub.INSTANCE.received.get(GameStub.INSTANCE.received.size() - 1).get("guess_id");
	}

	@Test
	public void playingTakesTheNextQuestionFromTheCacheOrTheServer() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final GuessFragment f = game(GuessTestSupport.start("device-2"), "今天的早餐");
		assertEquals("0", lastGuessId());
		assertEquals("猜是什么？", text(f, R.id.text_title));
		assertEquals("2个字", text(f, R.id.text_count_leave));
		Intent service;
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!service.getComponent().getClassName().equals(GuessCacheService.class.getName()));
		Robolectric.buildService(GuessCacheService.class, service).create().startCommand(0, 1);
		waitFor(() -> count(app, "status=1") == 3);

		f.getView().findViewById(R.id.btn_change).performClick();
		shown(f, "周末去玩了");
		assertEquals("2", lastGuessId());
		assertEquals(1, count(app, "status=2"));

		GameStub.INSTANCE.guesses.clear();
		f.getView().findViewById(R.id.btn_change).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkFailDialogView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.no_more_question), text(dialog, R.id.text));
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's dismissal tells its listener
		assertEquals(View.VISIBLE, f.reloadButton.getVisibility());

		GameStub.INSTANCE.reset();
		f.reloadButton.performClick();
		shown(f, "猴子最爱");
		assertEquals("4", lastGuessId());
	}

	private static int count(Application app, String where) {
		Cursor c = app.getContentResolver().query(CacheContract.CONTENT_URI, null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void answeringShowsTheDialogsAndTheGold() throws Exception {
		final GuessFragment f = game(GuessTestSupport.start("device-2"), "今天的早餐");
		assertEquals("60", ReflectionHelpers.getField(f.getView().findViewById(R.id.money_view), "number"));
		Dialog wrong = answer(f, "香蕉", "WrongDialog");
		assertEquals("提示1：是一种水果", text(wrong, R.id.text_hint));
		// the ticked Weibo box shares the guess (type 3) beside the dialog's own action
		WeiboStub.INSTANCE.tokens.put("weibo-2", "caicai");
		AppInitializer.saveToken(f.mContext, "weibo-2", 0);
		wrong.findViewById(R.id.check_weibo).performClick();
		wrong.findViewById(R.id.btn_middle).performClick();
		waitFor(() -> WeiboStub.INSTANCE.posts.contains(Map.of("account", "caicai", "guess_id", "1", "type", "3")));
		Dialog right = answer(f, "苹果", "HintRightDialog");
		assertEquals("2", GameStub.INSTANCE.received.get(GameStub.INSTANCE.received.size() - 1).get("try"));
		assertEquals("金币+3    经验+3", text(right, R.id.text_coin_count));
		assertEquals("63", ReflectionHelpers.getField(f.getView().findViewById(R.id.money_view), "number"));
		right.cancel();
		Dialog again = answer(f, "苹果", "ErrorFragment");
		assertEquals("你已经回答过这道题啦！", text(again, R.id.text));

		GameStub.INSTANCE.plays.put("2/2", new JSONObject("{answers: [a, b, c], try_count: 3, done: 0, is_right: 1,"
				+ " vote: -1, favorited: 0, hint: 0}"));
		again.findViewById(R.id.btn_right).performClick();
		shown(f, "周末去玩了");
		Dialog last = answer(f, "东湖", "LastWrongDialog");
		// a rotation starts the screen again, without the dialog of the question answered
		GuessActivity rotated = GuessTestSupport.recreate((GuessActivity) f.getActivity());
		assertNull(rotated.getSupportFragmentManager().findFragmentByTag("LastWrongDialog"));
		last.findViewById(R.id.btn_left).performClick();
		assertEquals(2, ((Guess) started(f, GuessResultActivity.class).getSerializableExtra("param_guess")).guessId);
	}

	@Test
	public void cardsInvitesProfileAndQuit() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final GuessFragment f = game(GuessTestSupport.start("device-1"), "新买的鞋");
		assertEquals("3位数", text(f, R.id.text_count_leave));
		View tips = tips(f);
		assertEquals("2", text(tips, R.id.text_tips_num));
		assertEquals("1", text(tips, R.id.text_answer_num));
		tips.findViewById(R.id.btn_shop_tips).performClick();
		Dialog hint = dialog(f, "HintDialog");
		assertEquals("第一个字是“1”", text(hint, R.id.text));
		hint.dismiss();
		tips(f).findViewById(R.id.btn_shop_answer).performClick();
		waitFor(() -> "答案卡使用成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, ((Guess) started(f, GuessResultActivity.class).getSerializableExtra("param_guess")).guessId);
		tips(f).findViewById(R.id.btn_shop_answer).performClick();
		Dialog none = dialog(f, "NoPropertyDialog");
		assertEquals("答案卡不足，请到商城购买", text(none, R.id.text));
		none.findViewById(R.id.btn_left).performClick();
		started(f, ShopActivity.class);

		f.getView().findViewById(R.id.btn_at).performClick();
		Intent chooser = started(f, FriendListChooserActivity.class);
		assertEquals(3, chooser.getLongExtra("PARAM_IGNORE_ID", 0));
		User friend = new User();
		friend.userId = 2;
		ArrayList<User> chosen = new ArrayList<User>(Arrays.asList(friend));
		shadowOf(f.getActivity()).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().putExtra("RESULT_SELECTED_IDS", chosen));
		waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", GameStub.INSTANCE.received.get(GameStub.INSTANCE.received.size() - 1).get("user_ids"));

		f.getView().findViewById(R.id.image_portrait).performClick();
		assertEquals(3, ((User) started(f, FriendActivity.class).getSerializableExtra("user")).userId);
		f.getActivity().onBackPressed();
		Dialog quit = dialog(f, "QuitDialog");
		assertEquals(app.getString(R.string.sure_to_quit), text(quit, R.id.text));
		quit.findViewById(R.id.btn_left).performClick();
		assertTrue(f.getActivity().isFinishing());
	}

	@Test
	public void friendsGuessById() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GuessTestSupport.start("device-2");
		GuessOrAnswerActivity activity = Robolectric.buildActivity(GuessOrAnswerActivity.class,
				new Intent(app, GuessOrAnswerActivity.class).putExtra("PARAM_GUESS_ID", 3L)).setup().get();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GuessFragment") != null);
		GuessFragment f = (GuessFragment) activity.getSupportFragmentManager().findFragmentByTag("GuessFragment");
		shown(f, "新买的鞋");
		assertEquals("猜价格？", text(f, R.id.text_title));
		Dialog wrong = answer(f, "150", "WrongDialog");
		assertEquals("提示1：低了", text(wrong, R.id.text_hint));
		wrong.findViewById(R.id.btn_middle).performClick();
		answer(f, "199", "HintRightDialog").findViewById(R.id.btn_middle).performClick();
		shown(f, "猴子最爱");
		assertEquals("没有啦", text(f, R.id.btn_change));
		f.getView().findViewById(R.id.btn_change).performClick();
		assertTrue(activity.isFinishing());

		GuessOrAnswerActivity done = Robolectric.buildActivity(GuessOrAnswerActivity.class,
				new Intent(app, GuessOrAnswerActivity.class).putExtra("PARAM_GUESS_ID", 3L)).setup().get();
		waitFor(() -> done.getSupportFragmentManager().findFragmentByTag("GuessResultFragment") != null
				&& done.getSupportFragmentManager().findFragmentByTag("GuessResultFragment").getView() != null);
		View result = done.getSupportFragmentManager().findFragmentByTag("GuessResultFragment").getView();
		assertEquals("199", text(result, R.id.text_answer));
	}

	@Test
	public void failuresOfTheServerAreShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final GuessFragment f = game(GuessTestSupport.start("device-2"), "今天的早餐");
		try {
			StubServer.setDown("api.example", true);
			f.getView().findViewById(R.id.btn_change).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkFailDialogView);
			assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.text).getVisibility());
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			StubServer.setDown("api.example", false);
			f.reloadButton.performClick();
			shown(f, "今天的早餐");

			StubServer.setDown("api.example", true);
			answer(f, "香蕉", "NetworkFailDialog").dismiss();
			StubServer.setDown("api.example", false);
			Dialog wrong = answer(f, "香蕉", "WrongDialog");
			StubServer.setDown("api.example", true);
			wrong.findViewById(R.id.btn_left).performClick();
			final GuessResultActivity result = next(f.getActivity(), GuessResultActivity.class);
			waitFor(() -> result.isFinishing());
			assertEquals(app.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.setDown("api.example", false);
		}
	}

	private static View tips(GuessFragment f) {
		f.getView().findViewById(R.id.btn_tips).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static Intent started(GuessFragment f, Class<?> type) {
		Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Dialog dialog(final Fragment f, final String tag) {
		waitFor(() -> f.getFragmentManager().findFragmentByTag(tag) != null);
		return ((DialogFragment) f.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	static Dialog answer(final GuessFragment f, String answer, final String dialog) {
		((EditText) f.getView().findViewById(R.id.edit_answer)).setText(answer);
		assertEquals("提交", text(f, R.id.text_count_leave));
		f.getView().findViewById(R.id.text_count_leave).performClick();
		return dialog(f, dialog);
	}
}
