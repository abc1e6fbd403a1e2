package com.quararex.guess.friend;

import static com.quararex.guess.GuessTestSupport.text;
import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.me.MeGuessesActivity;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	@Test
	public void profileShowsTheUserTheirGuessesAndBadges() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		GameStub stub = GameStub.INSTANCE;
		JSONObject paipai = stub.users.get(1L).put("right_count", 3).put("wrong_count", 1);
		JSONArray badges = new JSONArray();
		for (int i = 1; i <= 9; i++) {
			badges.put(new JSONObject().put("badge_id", i).put("pic_url", "http://api.example/wocai/2/pictures/e1.png").put("star", 1));
		}
		paipai.put("badges", badges);
		for (long id = 11; id <= 15; id++) {
			stub.guesses.put(id, new JSONObject(stub.guesses.get(1L).toString()).put("guess_id", id));
		}
		FriendActivity profile = openFollowed(main);
		View v = loaded(profile);
		TextView title = (TextView) v.findViewById(R.id.text_title);
		assertEquals("拍拍", title.getText().toString());
		assertEquals(1, title.getCompoundDrawables()[2].getLevel());
		assertEquals("金币:120", text(v, R.id.text_money));
		assertEquals("第1名", text(v, R.id.text_level));
		assertEquals("猜过:4   正确:75%", text(v, R.id.text_guess_count));
		assertEquals("她的题", text(v, R.id.label_create));
		assertEquals("7", text(v, R.id.text_create));
		assertEquals("1", text(v, R.id.text_following));
		assertEquals("2", text(v, R.id.text_follower));
		assertEquals(1, ((ImageView) v.findViewById(R.id.image_portrait)).getDrawable().getLevel());
		assertEquals(View.VISIBLE, v.findViewById(R.id.photo_5).getVisibility());
		assertEquals("0人猜过", text(v.findViewById(R.id.photo_5), R.id.text_answer));
		assertEquals(View.VISIBLE, v.findViewById(R.id.root_loadmore).getVisibility());
		GridView grid = (GridView) v.findViewById(R.id.grid_badge);
		assertEquals(9, grid.getCount());
		shadowOf(grid).populateItems();
		int row = profile.getResources().getDimensionPixelSize(R.dimen.badge_item_height);
		grid.getChildAt(8).findViewById(R.id.image_badge).performClick();
		assertEquals(18, grid.getCount()); // as soon as the grid is told
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(18, grid.getCount());
		assertEquals(2 * row, grid.getLayoutParams().height);
		shadowOf(grid).populateItems();
		// the close cell, reused for a badge, closes nothing
		assertFalse(grid.getAdapter().getView(0, grid.getAdapter().getView(8, null, grid), grid)
				.findViewById(R.id.image_badge).performClick());
		grid.getChildAt(8).findViewById(R.id.image_badge).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(9, grid.getCount());
		assertEquals(row, grid.getLayoutParams().height);

		v.findViewById(R.id.btn_loadmore).performClick();
		Intent more = shadowOf(profile).getNextStartedActivity();
		assertEquals(MeGuessesActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(1L, more.getLongExtra("user_id", 0));
		v.findViewById(R.id.btn_home).performClick();
		Intent home = shadowOf(profile).getNextStartedActivity();
		assertEquals(GuessMainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		v.findViewById(R.id.btn_cancel).performClick();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void followAndUnfollowFromTheProfile() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		FriendSearchActivity search = openSearch(main);
		final ListView rows = (ListView) search.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		shadowOf(rows).performItemClick(0);
		View v = loaded(GuessTestSupport.next(search, FriendActivity.class));
		final Button follow = (Button) v.findViewById(R.id.btn_follow);
		assertEquals(View.VISIBLE, follow.getVisibility());
		assertEquals("关注她", follow.getText().toString());
		assertEquals("1", text(v, R.id.text_follower));
		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("取消关注"));
		assertEquals("2", text(v, R.id.text_follower));
		assertTrue(GameStub.INSTANCE.follows.contains("2/3"));
		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("关注她"));
		assertEquals("1", text(v, R.id.text_follower));
		assertFalse(GameStub.INSTANCE.follows.contains("2/3"));

		((EditText) search.findViewById(R.id.edit_name)).setText("猜猜");
		search.findViewById(R.id.btn_search).performClick();
		waitFor(() -> ((FriendSearchAdapter) rows.getAdapter()).getUser(0).userId == 2);
		shadowOf(rows).performItemClick(0);
		v = loaded(GuessTestSupport.next(search, FriendActivity.class));
		assertEquals("我的题", text(v, R.id.label_create));
		assertEquals(View.GONE, v.findViewById(R.id.btn_follow).getVisibility());
	}

	@Test
	public void followerListPagesRetriesAndOpensProfiles() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		GameStub stub = GameStub.INSTANCE;
		for (long id = 100; id < 121; id++) {
			stub.users.put(id, new JSONObject(stub.users.get(3L).toString()).put("user_id", id).put("name", "粉丝" + id));
			stub.follows.add(id + "/1");
		}
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
		waitFor(() -> main.findViewById(R.id.text_follower) != null);
		main.findViewById(R.id.text_follower).performClick();
		FriendListActivity list = GuessTestSupport.next(main, FriendListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter().getCount() == 21);
		assertEquals("我的粉丝(23)", text(list.getWindow().getDecorView(), R.id.text_title));
		final View more = list.findViewById(R.id.btn_loading_more);
		StubServer.setDown("api.example", true);
		more.performClick();
		waitFor(() -> list.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		StubServer.setDown("api.example", false);
		list.findViewById(R.id.btn_retry).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 24);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.btn_retry).getVisibility());

		shadowOf(rows).performItemClick(0);
		FriendActivity profile = GuessTestSupport.next(list, FriendActivity.class);
		View v = loaded(profile);
		assertEquals("猜猜", text(v, R.id.text_title));
		v.findViewById(R.id.text_follower).performClick();
		FriendListActivity empty = GuessTestSupport.next(profile, FriendListActivity.class);
		final TextView emptyText = (TextView) empty.findViewById(R.id.text_empty);
		waitFor(() -> emptyText.getVisibility() == View.VISIBLE);
		assertEquals("猜猜还没有粉丝", emptyText.getText().toString());
	}

	@Test
	public void friendSearchSuggestsAndFindsByName() {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		FriendSearchActivity search = openSearch(main);
		final ListView rows = (ListView) search.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("小米粒", text(rows.getAdapter().getView(0, null, rows), R.id.text_display_name));
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入要搜索的名字", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edit_name)).setText("拍");
		search.findViewById(R.id.btn_search).performClick();
		waitFor(() -> "搜索到1个好友".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("拍拍", text(rows.getAdapter().getView(0, null, rows), R.id.text_display_name));
		assertTrue(search.findViewById(R.id.btn_search).isEnabled());
	}

	@Test
	public void thumbnailOpensTheGameOrTheResult() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		GameStub.INSTANCE.plays.put("1/2", new JSONObject("{answers: ['梨', '桃', '李', '杏'], try_count: 4, done: 1,"
				+ " is_right: 1, vote: -1, favorited: 0, hint: 0}"));
		FriendActivity profile = openFollowed(main);
		View v = loaded(profile);
		v.findViewById(R.id.photo_0).performClick(); // guess 2, newest first
		final GuessOrAnswerActivity game = GuessTestSupport.next(profile, GuessOrAnswerActivity.class);
		waitFor(() -> game.getSupportFragmentManager().findFragmentByTag("GuessFragment") != null);
		waitFor(() -> ((ImageView) game.findViewById(R.id.image_photo)).getDrawable() != null);
		assertEquals("猜在哪里？", text(game.findViewById(R.id.content), R.id.text_title));

		v.findViewById(R.id.photo_1).performClick();
		final GuessOrAnswerActivity result = GuessTestSupport.next(profile, GuessOrAnswerActivity.class);
		waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("GuessResultFragment") != null);
		waitFor(() -> "苹果".equals(text(result.findViewById(R.id.content), R.id.text_answer)));

		GuessOrAnswerActivity none = Robolectric.buildActivity(GuessOrAnswerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	private static FriendSearchActivity openSearch(GuessMainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
		waitFor(() -> main.findViewById(R.id.btn_friend) != null);
		main.findViewById(R.id.btn_friend).performClick();
		return GuessTestSupport.next(main, FriendSearchActivity.class);
	}

	/** The profile's view once its user has loaded. */
	private static View loaded(FriendActivity profile) {
		final View v = profile.findViewById(android.R.id.content);
		waitFor(() -> v.findViewById(R.id.progress).getVisibility() == View.GONE);
		return v;
	}

	/** The Me tab's following list, and the profile of its first row. */
	private static FriendActivity openFollowed(GuessMainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
		waitFor(() -> main.findViewById(R.id.text_following) != null);
		main.findViewById(R.id.text_following).performClick();
		FriendListActivity list = GuessTestSupport.next(main, FriendListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter().getCount() > 1);
		shadowOf(rows).performItemClick(0);
		return GuessTestSupport.next(list, FriendActivity.class);
	}
}
