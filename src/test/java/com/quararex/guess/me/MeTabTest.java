package com.quararex.guess.me;

import static com.quararex.guess.GuessTestSupport.next;
import static com.quararex.guess.GuessTestSupport.returnResult;
import static com.quararex.guess.GuessTestSupport.signInToWeibo;
import static com.quararex.guess.GuessTestSupport.start;
import static com.quararex.guess.GuessTestSupport.text;
import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.R;
import com.quararex.guess.friend.FriendListActivity;
import com.quararex.guess.friend.FriendSearchActivity;
import com.quararex.guess.friend.GuessOrAnswerActivity;
import com.quararex.guess.shot.PublishTest;
import com.quararex.recommend.ui.AppListActivity;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.WeiboStub;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	static MeFragment openMe(GuessMainActivity main) {
		main.findViewById(R.id.tab_widget).findViewWithTag("me").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("me");
	}

	/** A new portrait from the album (0) or the camera (1): shown once it is uploaded. */
	static void changeAvatar(Activity host, final ImageView portrait, int choice) {
		final Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		portrait.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(choice);
		Intent started = shadowOf(host).getNextStartedActivity();
		if (choice == 1) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
			shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
			started = shadowOf(host).getNextStartedActivity();
			assertEquals("com.android.camera.action.CROP", started.getAction());
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
		}
		shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		new Instrumentation().callActivityOnPause(host);
		new Instrumentation().callActivityOnResume(host);
		waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) portrait.getDrawable()).getBitmap() == picture);
	}

	@Test
	public void headerBadgesAndCounts() {
		View v = openMe(start("device-3")).getView();
		assertEquals("小米粒", text(v, R.id.text_title));
		assertEquals("金币:30", text(v, R.id.text_money));
		assertEquals("第3名", text(v, R.id.text_level));
		assertEquals("猜过:0   正确:0%", text(v, R.id.text_guess_count));
		assertEquals("2", text(v, R.id.text_create));
		assertEquals("1", text(v, R.id.text_following));
		assertEquals("1", text(v, R.id.text_follower));
		assertEquals("0条", text(v, R.id.text_my_favorite));

		GridView grid = (GridView) v.findViewById(R.id.grid_badge);
		int row = v.getResources().getDimensionPixelSize(R.dimen.badge_item_height);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals(row, grid.getLayoutParams().height);
		for (int rows = 2; rows > 0; rows--) {
			// "more" (the ninth cell) opens every row with "close" in its place, which closes them again
			grid.getAdapter().getView(8, null, grid).findViewById(R.id.image_badge).performClick();
			assertEquals(9 * rows, grid.getCount());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(9 * rows, grid.getAdapter().getCount());
			assertEquals(rows * row, grid.getLayoutParams().height);
		}
		// a "more" cell reused for a badge opens nothing
		assertFalse(grid.getAdapter().getView(0, grid.getAdapter().getView(8, null, grid), grid)
				.findViewById(R.id.image_badge).performClick());
	}

	@Test
	public void avatarFromAlbumAndCameraIsUploadedAndShown() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(PublishTest.MediaScanner.class, MediaStore.AUTHORITY);
		GuessMainActivity main = start("device-1");
		MeFragment me = openMe(main);
		for (int choice = 0; choice < 2; choice++) {
			changeAvatar(main, (ImageView) me.getView().findViewById(R.id.image_portrait), choice);
			String avatar = GameStub.INSTANCE.users.get(1L).optString("avatar");
			assertTrue(GameStub.INSTANCE.pictures.containsKey(avatar));
			assertTrue(me.mLoginUser.avatarUrl.endsWith(avatar));
		}
	}

	@Test
	public void weiboBindingAndUnbinding() throws Exception {
		GuessMainActivity main = start("device-2");
		ImageButton sina = (ImageButton) openMe(main).getView().findViewById(R.id.btn_sina);
		assertEquals(0, sina.getDrawable().getLevel());
		sina.performClick();
		WeiboAuthActivity auth = next(main, WeiboAuthActivity.class);
		String name = "wb" + System.nanoTime();
		signInToWeibo(auth, name);
		assertTrue(auth.isFinishing());
		returnResult(main, auth);
		assertEquals(1, sina.getDrawable().getLevel());
		assertEquals(name, WeiboStub.INSTANCE.tokens.get(AppInitializer.getToken(main)));

		sina.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertNull(AppInitializer.getToken(main));
		assertEquals(0, sina.getDrawable().getLevel());
	}

	@Test
	public void myCreatedFavoriteAndCommentedGuessesInPages() throws Exception {
		GuessMainActivity main = start("device-1");
		GameStub stub = GameStub.INSTANCE;
		for (long id = 11; id <= 30; id++) {
			stub.guesses.put(id, new JSONObject(stub.guesses.get(1L).toString()).put("guess_id", id));
		}
		stub.plays.put("4/1", new JSONObject().put("answers", new JSONArray()).put("try_count", 0).put("done", 0)
				.put("is_right", 1).put("vote", -1).put("favorited", 1).put("hint", 0));
		stub.comments.add(new JSONObject().put("guess_id", 3).put("user_id", 1).put("text", "好贵").put("reply_user_id", 0));
		MeFragment me = openMe(main);
		int[] buttons = { R.id.text_create, R.id.btn_my_favorite, R.id.btn_my_comment };
		String[] titles = { "我的题目(22)", "我的收藏(1)", "我评论的(1)" };
		long[] firsts = { 30, 4, 3 };
		for (int mode = 0; mode < 3; mode++) {
			me.getView().findViewById(buttons[mode]).performClick();
			MeGuessesActivity activity = next(main, MeGuessesActivity.class);
			MeGuessesFragment page = (MeGuessesFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("AllMyGuessFragment");
			waitFor(() -> page.listAdapter.getCount() > 0);
			View v = page.getView();
			assertEquals(titles[mode], text(v, R.id.text_title));
			if (mode == 0) {
				// 18 a page, three to a row
				assertEquals(6, page.listAdapter.getCount());
				v.findViewById(R.id.btn_loading_more).performClick();
				waitFor(() -> page.listAdapter.getCount() == 8);
				assertEquals(View.GONE, v.findViewById(R.id.btn_loading_more).getVisibility());
			}
			View row = page.listAdapter.getView(0, null, (ViewGroup) v.findViewById(R.id.list_view));
			assertEquals("0人猜过", text(row.findViewById(R.id.photo_0), R.id.text_answer));
			row.findViewById(R.id.photo_0).performClick();
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(GuessOrAnswerActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(firsts[mode], opened.getLongExtra("PARAM_GUESS_ID", 0));
			// back from the guess, the page hands its mode back as it closes
			new Instrumentation().callActivityOnPause(activity);
			new Instrumentation().callActivityOnResume(activity);
			shadowOf(Looper.getMainLooper()).idle();
			activity.finish();
			assertEquals(mode, shadowOf(activity).getResultIntent().getIntExtra("view_mode", -1));
		}
	}

	@Test
	public void rankingsOfTheThreeKinds() {
		GuessMainActivity main = start("device-1");
		MeFragment me = openMe(main);
		int[] buttons = { R.id.btn_wise, R.id.btn_contribute, R.id.btn_rich };
		String[] titles = { "智慧榜", "贡献榜", "财富榜" };
		String[] infos = { "猜对0题", "出题2道", "120金币" };
		for (int kind = 0; kind < 3; kind++) {
			me.getView().findViewById(buttons[kind]).performClick();
			RankActivity rank = next(main, RankActivity.class);
			ListView list = (ListView) rank.findViewById(R.id.list);
			waitFor(() -> list.getAdapter().getCount() == 3);
			assertEquals(titles[kind], text(rank.getWindow().getDecorView(), R.id.text_title));
			View first = list.getAdapter().getView(0, null, list);
			assertEquals("拍拍", text(first, R.id.text_name));
			assertEquals(infos[kind], text(first, R.id.text_info));
		}
	}

	@Test
	public void friendsListsAndRecommendationsOpenFromHere() {
		GuessMainActivity main = start("device-1");
		View v = openMe(main).getView();
		int[] buttons = { R.id.btn_friend, R.id.text_following, R.id.text_follower, R.id.btn_star };
		String[] opened = { FriendSearchActivity.class.getName(), FriendListActivity.class.getName() + " 0 1",
				FriendListActivity.class.getName() + " 1 1", AppListActivity.class.getName() };
		assertEquals(View.VISIBLE, v.findViewById(R.id.btn_star).getVisibility());
		for (int i = 0; i < 4; i++) {
			v.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			String mode = intent.hasExtra("view_mode")
					? " " + intent.getIntExtra("view_mode", -1) + " " + intent.getLongExtra("user_id", 0) : "";
			assertEquals(opened[i], intent.getComponent().getClassName() + mode);
		}
	}
}
