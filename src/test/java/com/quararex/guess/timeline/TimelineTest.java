package com.quararex.guess.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessResultActivity;
import com.quararex.guess.game.ShopActivity;
import com.quararex.guess.network.Guess;
import com.quararex.guess.util.StorageUtils;
import com.quararex.stubs.GameStub;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The timeline tab: its feed and the tips and more popups of its rows. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
	static final GameStub GAME = GameStub.INSTANCE;

	/** Opens the timeline tab of the main tabs and waits for its first page. */
	static TimelineFragment openTimeline(GuessMainActivity main) {
		main.findViewById(R.id.tab_widget).findViewWithTag("timeline").performClick();
		final TimelineFragment f = (TimelineFragment) main.getSupportFragmentManager().findFragmentByTag("timeline");
		awaitRows(f, 1);
		return f;
	}

	/** Lets the clock run (the pull header animates) until the list holds n rows. */
	static void awaitRows(final TimelineFragment f, final int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GuessTestSupport.waitFor(() -> f.listView.getCount() - 2 >= n);
	}

	/** The texts of row i (under the pull header) as the list shows it. */
	static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i + 1, null, list));
	}

	static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** The view showing exactly this text under root. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Waits for the dialog fragment of this tag to show a dialog holding the text. */
	static Dialog dialog(final FragmentActivity a, final String tag, final String text) {
		GuessTestSupport.waitFor(() -> {
			DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
			return d != null && d.getDialog() != null && d.getDialog().isShowing()
					&& texts(d.getDialog().getWindow().getDecorView()).contains(text);
		});
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	static void click(Dialog d, String text) {
		find(d.getWindow().getDecorView(), text).performClick();
	}

	/** Taps a button of row i. */
	static void tap(TimelineFragment f, int i, int button) {
		f.listView.getAdapter().getView(i + 1, null, f.listView).findViewById(button).performClick();
	}

	/** User 3 publishes another guess. */
	static void publish(long id, String description) throws Exception {
		synchronized (GAME) {
			GAME.guesses.put(id, new JSONObject(GAME.guesses.get(4L).toString()).put("guess_id", id)
					.put("description", description).put("created_at", System.currentTimeMillis() / 1000));
		}
	}

	@Test
	public void feedShowsFollowedGuessesRefreshesAndLoadsMore() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		for (long id = 5; id <= 11; id++) {
			publish(id, "题" + id);
		}
		long now = System.currentTimeMillis() / 1000;
		GAME.guesses.get(4L).put("created_at", now - 2 * 3600).put("right_count", 1).put("wrong_count", 3);
		GAME.guesses.get(3L).put("created_at", now - 5 * 60);
		GAME.guesses.get(2L).put("description", "");
		GAME.comments.add(new JSONObject().put("guess_id", 4).put("user_id", 2).put("text", "好看").put("reply_user_id", 0));
		final TimelineFragment f = openTimeline(main);
		final ListView list = f.listView;
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals("小米粒：题11|1分钟前|猜过：0|正确：0%|评论：0|", row(list, 0));
		assertEquals("小米粒：猴子最爱|2小时前|猜过：4|正确：25%|评论：1|", row(list, 7));
		assertEquals("小米粒：新买的鞋|5分钟前|猜过：0|正确：0%|评论：0|", row(list, 8));
		assertTrue(row(list, 9).matches("拍拍：猜在哪里？\\|\\d\\d/\\d\\d \\d\\d:\\d\\d\\|.*"));
		// the picture of each row is its guess's
		View row = list.getAdapter().getView(9, null, list);
		final ImageView picture = (ImageView) row.findViewById(R.id.image_content);
		GuessTestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		assertEquals(StorageUtils.getLocalPath(main, "http://api.example/wocai/2/pictures/g3.png"),
				shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromPath());

		// the footer loads the next page
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, list.getItemIdAtPosition(footer));
		awaitRows(f, 11);
		assertTrue(row(list, 10).startsWith("拍拍：今天的早餐|"));
		assertEquals("2", GuessTestSupport.last("guesses/timeline").get("since_id")); // the last row's guess

		// a pull on the list, the refresh button and a second tap on the tab each load the newest page
		publish(12, "新题12");
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
		awaitRows(f, 10);
		GuessTestSupport.waitFor(() -> row(list, 0).startsWith("小米粒：新题12|"));
		publish(13, "新题13");
		f.getView().findViewById(R.id.btn_refresh).performClick();
		assertFalse(f.getView().findViewById(R.id.btn_refresh).isEnabled());
		GuessTestSupport.waitFor(() -> row(list, 0).startsWith("小米粒：新题13|"));
		assertTrue(f.getView().findViewById(R.id.btn_refresh).isEnabled());
		publish(14, "新题14");
		main.findViewById(R.id.tab_widget).findViewWithTag("timeline").performClick();
		awaitRows(f, 10);
		GuessTestSupport.waitFor(() -> row(list, 0).startsWith("小米粒：新题14|"));
	}

	/** Opens a popup of row 0 and taps one of its buttons. */
	static void popup(TimelineFragment f, int button, int item) {
		tap(f, 0, button);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(item).performClick();
	}

	@Test
	public void tipsPopupSpendsHintAndAnswerCardsAndSendsToTheShopWhenNoneIsLeft() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		TimelineFragment f = openTimeline(main);
		tap(f, 0, R.id.btn_tips); // 小米粒's 香蕉
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("提示卡|2|答案卡|1|", texts(menu));
		menu.findViewById(R.id.btn_shop_tips).performClick();
		click(dialog(main, "HintDialog", "第一个字是“香”"), "继续提示");
		GuessTestSupport.waitFor(() -> GAME.users.get(1L).getJSONArray("properties").getJSONObject(0).getInt("count") == 0);
		click(dialog(main, "HintDialog", "第一个字是“香”"), "继续提示");
		click(dialog(main, "NoPropertyDialog", "提示卡不足，请到商城购买"), "去商城");
		assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		popup(f, R.id.btn_tips, R.id.btn_shop_answer);
		GuessTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(GuessResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(4, ((Guess) result.getSerializableExtra("param_guess")).guessId);
		assertEquals("答案卡使用成功", ShadowToast.getTextOfLatestToast());
		tap(f, 0, R.id.btn_tips);
		assertEquals("提示卡|0|答案卡|0|", texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
	}

	@Test
	public void morePopupInvitesUpToTenFriendsStarsAndReports() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		for (long id = 101; id <= 111; id++) {
			GAME.users.put(id, new JSONObject(GAME.users.get(2L).toString()).put("user_id", id).put("name", "朋友" + id));
			GAME.follows.add("1/" + id);
		}
		TimelineFragment f = openTimeline(main);
		popup(f, R.id.btn_more, R.id.btn_shop_tips); // @好友 on 小米粒's guess
		FriendListChooserActivity chooser = GuessTestSupport.next(main, FriendListChooserActivity.class);
		final ListView friends = (ListView) chooser.findViewById(R.id.list);
		GuessTestSupport.waitFor(() -> friends.getCount() == 11); // all but the author
		for (int i = 0; i < 11; i++) {
			friends.performItemClick(friends.getAdapter().getView(i, null, friends), i, i);
		}
		assertEquals("最多可以选择10个好友", ShadowToast.getTextOfLatestToast());
		chooser.findViewById(R.id.btn_ok).performClick();
		assertEquals(10, shadowOf(chooser).getResultIntent().getLongArrayExtra("RESULT_SELECTED_IDS").length);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(chooser).getResultIntent());
		GuessTestSupport.waitFor(() -> "@好友成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> invite = GAME.received.get(GAME.received.size() - 1);
		assertEquals("guesses/invite|4|101,102,103,104,105,106,107,108,109,110", invite.get("path") + "|"
				+ invite.get("guess_id") + "|" + String.join(",", new TreeSet<String>(Arrays.asList(invite.get("user_ids").split(",")))));

		popup(f, R.id.btn_more, R.id.btn_shop_answer); // 收藏
		GuessTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, GAME.plays.get("4/1").getInt("favorited"));
		popup(f, R.id.btn_more, R.id.btn_shop_answer);
		GuessTestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, GAME.plays.get("4/1").getInt("favorited"));

		popup(f, R.id.btn_more, R.id.btn_shop); // 举报 with a listed reason
		Dialog options = dialog(main, "ReportDialogFragment", "");
		ListView reasons = (ListView) options.findViewById(R.id.list);
		String listed = (String) reasons.getItemAtPosition(0);
		reasons.performItemClick(null, 0, 0);
		GuessTestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(listed, GAME.received.get(GAME.received.size() - 1).get("reason"));
		ShadowToast.reset();
		popup(f, R.id.btn_more, R.id.btn_shop); // and with a typed one, not an empty one
		((ListView) dialog(main, "ReportDialogFragment", "").findViewById(R.id.list)).performItemClick(null, 3, 3);
		Dialog typed = dialog(main, "ReportReasonFragment", "确定");
		int sent = GAME.received.size();
		click(typed, "确定");
		assertEquals("理由不能为空", ((EditText) typed.findViewById(R.id.edit)).getError().toString());
		((EditText) typed.findViewById(R.id.edit)).setText("盗用别人的照片");
		click(typed, "确定");
		GuessTestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sent + 1, GAME.received.size());
		assertEquals("盗用别人的照片", GAME.received.get(sent).get("reason"));
	}
}
