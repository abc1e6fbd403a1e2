package com.quararex.guess.game;

import static com.quararex.guess.GuessTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.stubs.StubServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodeTest {

	static GridView openList(GuessMainActivity main) {
		main.findViewById(R.id.root_adventure).performClick();
		final GridView grid = (GridView) GuessTestSupport.next(main, EpisodeActivity.class).findViewById(R.id.grid);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		shadowOf(grid).populateItems();
		return grid;
	}

	/** Taps an episode, then "开始闯关" in its rules dialog; returns the game once it shows "第1/n题". */
	static GuessActivity startEpisode(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		return GuessTestSupport.next((Activity) grid.getContext(), GuessActivity.class);
	}

	static void waitForText(final Activity activity, final int id, final String start) {
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, id).startsWith(start);
			}
		});
	}

	static Dialog waitForDialogWith(final int id) {
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d.isShowing() && d.findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The last question skipped or answered, "完成闯关" via the quit dialog: the result dialog. */
	static Dialog quit(GuessActivity game) {
		game.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		return waitForDialogWith(R.id.text_result);
	}

	@Test
	public void listShowsTheEpisodesKeepsThemAndOpensHelp() {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		GridView grid = openList(main);
		View item = grid.getChildAt(0);
		assertEquals("水果关", text(item, R.id.text_name));
		assertEquals(View.VISIBLE, item.findViewById(R.id.img_new).getVisibility());
		assertEquals(0, item.findViewById(R.id.img_star).getBackground().getLevel());
		assertEquals(1, ((ImageView) item.findViewById(R.id.img_episode)).getDrawable().getLevel());

		grid.getRootView().findViewById(R.id.btn_help).performClick();
		GuessTestSupport.next((Activity) grid.getContext(), EpisodeHelpActivity.class);

		StubServer.setDown("api.example", true);
		try {
			main.findViewById(R.id.root_adventure).performClick();
			EpisodeActivity again = GuessTestSupport.next(main, EpisodeActivity.class);
			assertEquals(2, ((GridView) again.findViewById(R.id.grid)).getAdapter().getCount());
			assertEquals(1, ((ViewGroup) GuessTestSupport.recreate(again).findViewById(android.R.id.content)).getChildCount());
		} finally {
			StubServer.setDown("api.example", false);
		}
	}

	@Test
	public void episodePlayedToTheEndUpdatesTheList() {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		GridView grid = openList(main);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("共2题\n正确率达到100%获得三星，奖励30经验\n正确率达到80%获得二星，奖励20经验\n正确率达到50%获得一星，奖励10经验\n",
				text(rules, R.id.text_rule));
		assertEquals("剩余次数：3", text(rules, R.id.text_left_count));
		GuessActivity game = startEpisode(grid, 0);
		waitForText(game, R.id.text_guess_detail, "第1/2题");

		((EditText) game.findViewById(R.id.edit_answer)).setText("苹果");
		game.findViewById(R.id.text_count_leave).performClick();
		waitForDialogWith(R.id.text_coin_count).findViewById(R.id.btn_middle).performClick();
		waitForText(game, R.id.text_guess_detail, "第2/2题  正确：100%");
		((EditText) game.findViewById(R.id.edit_answer)).setText("西瓜");
		game.findViewById(R.id.text_count_leave).performClick();
		waitForDialogWith(R.id.text_hint).findViewById(R.id.btn_middle).performClick();

		Dialog result = quit(game);
		assertEquals("闯关成功，获得勋章：水果达人", text(result, R.id.text_result));
		assertEquals("正确：50%    经验＋10", text(result, R.id.text_reward));
		assertEquals(1, result.findViewById(R.id.image_star).getBackground().getLevel());
		assertEquals("重新开始(2)", text(result, R.id.btn_left));
		result.findViewById(R.id.btn_middle).performClick();
		assertTrue(game.isFinishing());

		GuessTestSupport.returnResult((Activity) grid.getContext(), game);
		shadowOf(grid).populateItems();
		assertEquals(1, grid.getChildAt(0).findViewById(R.id.img_star).getBackground().getLevel());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.img_new).getVisibility());
	}

	@Test
	public void episodeTooShortQuitMidwayAndFailed() {
		GuessMainActivity main = GuessTestSupport.start("device-2");
		GridView grid = openList(main);
		final GuessActivity shortOne = startEpisode(grid, 1);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shortOne.isFinishing();
			}
		});
		assertEquals("关卡剩余题目数目不足,请稍候再试", ShadowToast.getTextOfLatestToast());

		GuessActivity game = startEpisode(grid, 0);
		waitForText(game, R.id.text_guess_detail, "第1/2题");
		game.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());

		// below the lowest star's right rate: no badge
		game = startEpisode(grid, 0);
		waitForText(game, R.id.text_guess_detail, "第1/2题");
		game.findViewById(R.id.btn_change).performClick();
		waitForText(game, R.id.text_guess_detail, "第2/2题  正确：0%");
		assertEquals("完成闯关", text(game, R.id.btn_change));
		game.findViewById(R.id.btn_change).performClick();
		Dialog result = waitForDialogWith(R.id.text_result);
		assertEquals("闯关失败", text(result, R.id.text_result));
		assertEquals("正确：0%", text(result, R.id.text_reward));
		assertEquals(View.GONE, result.findViewById(R.id.image_star).getVisibility());
		assertEquals("重新开始(1)", text(result, R.id.btn_left));
	}
}
