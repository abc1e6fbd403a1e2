package com.quararex.guess.game;

import static com.quararex.guess.GuessTestSupport.last;
import static com.quararex.guess.GuessTestSupport.next;
import static com.quararex.guess.GuessTestSupport.text;
import static com.quararex.guess.GuessTestSupport.waitFor;
import static com.quararex.guess.game.GuessGameTest.answer;
import static com.quararex.guess.game.GuessGameTest.dialog;
import static com.quararex.guess.game.GuessGameTest.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.stubs.GameStub;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessResultTest {

	/** Guess 1 with 24 more answers (6 right) and 24 comments, then device-2 answers it right and opens the result. */
	private static GuessResultFragment result() throws Exception {
		com.quararex.guess.GuessMainActivity main = GuessTestSupport.start("device-2");
		GameStub stub = GameStub.INSTANCE;
		for (long id = 100; id < 124; id++) {
			boolean right = id < 106;
			stub.users.put(id, new JSONObject().put("user_id", id).put("name", "玩家" + id).put("gender", "m").put("gold", 0));
			stub.plays.put("1/" + id, new JSONObject().put("answers", new JSONArray(right ? "[梨, 苹果]" : "[梨, 桃, 杏, 枣]"))
					.put("try_count", right ? 2 : 4).put("done", 1).put("is_right", right ? 0 : 1).put("vote", -1)
					.put("favorited", 0).put("hint", 0));
			stub.comments.add(new JSONObject().put("guess_id", 1).put("user_id", id).put("text", "评论" + id)
					.put("reply_user_id", 0));
		}
		stub.guesses.get(1L).put("right_count", 6).put("wrong_count", 18);
		GuessFragment game = game(main, "今天的早餐");
		answer(game, "苹果", "HintRightDialog").findViewById(R.id.btn_left).performClick();
		GuessResultActivity activity = next(game.getActivity(), GuessResultActivity.class);
		final GuessResultFragment f = (GuessResultFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("GuessResultFragment");
		waitFor(() -> f.answerPage == 2);
		return f;
	}

	/** Row i of the list; -3 and -2 are the photo and answer headers, whether or not the list shows them. */
	private static View row(GuessResultFragment f, int i) {
		return f.listView.getAdapter().getView(3 + i, null, f.listView);
	}

	private static void click(GuessResultFragment f, int position) {
		f.listView.performItemClick(position < 0 ? f.footerView : row(f, position), 3 + Math.abs(position),
				f.listView.getAdapter().getItemId(3 + Math.abs(position)));
	}

	@Test
	public void resultPageShowsTheGuessAndPagesItsAnswersAndComments() throws Exception {
		final GuessResultFragment f = result();
		View page = f.getView();
		waitFor(() -> ((android.widget.ImageView) page.findViewById(R.id.image_photo)).getDrawable() != null);
		assertEquals("今天的早餐", text(row(f, -3), R.id.text_hint));
		assertEquals("猜过：24", text(row(f, -3), R.id.text_guess_count));
		assertEquals("正确：25%", text(row(f, -3), R.id.text_guess_right));
		assertEquals("苹果", text(row(f, -2), R.id.text_answer));
		assertEquals("25", text(page, R.id.text_answer_num));
		assertEquals("24", text(page, R.id.text_comment_num));
		assertEquals(3 + 20 + 1, f.listView.getAdapter().getCount());
		assertEquals("①梨 ②桃 ③杏 ④枣 ", text(row(f, 0), R.id.text_answer));
		CharSequence right = ((TextView) row(f, 19).findViewById(R.id.text_answer)).getText();
		assertEquals("①梨 ②苹果 ", right.toString());
		ForegroundColorSpan[] green = ((Spanned) right).getSpans(0, right.length(), ForegroundColorSpan.class);
		assertEquals(1, green.length);
		assertEquals(3, ((Spanned) right).getSpanStart(green[0]));

		click(f, -20);
		waitFor(() -> f.listView.getAdapter().getCount() == 3 + 25 + 1);
		assertEquals("①苹果 ", text(row(f, 24), R.id.text_answer));
		click(f, -25);
		waitFor(() -> f.getString(R.string.no_more_answer).equals(text(f.footerView, R.id.text)));

		page.findViewById(R.id.radio_comment).performClick();
		assertEquals(f.getString(R.string.needs_more), text(f.footerView, R.id.text));
		assertEquals("评论123", text(row(f, 0), R.id.text_comment));
		assertEquals("24", text(row(f, 0), R.id.text_floor));
		click(f, -20);
		waitFor(() -> f.listView.getAdapter().getCount() == 3 + 24 + 1);
		assertEquals("评论100", text(row(f, 23), R.id.text_comment));
	}

	@Test
	public void resultPageTakesCommentsRepliesVotesStarsAndReports() throws Exception {
		final GuessResultFragment f = result();
		final View page = f.getView();
		page.findViewById(R.id.btn_comment_open).performClick();
		Dialog comment = send(f, "  ", null);
		assertTrue(comment.isShowing());
		assertEquals(null, last("comments/create"));
		comment.dismiss();
		page.findViewById(R.id.btn_comment_open).performClick();
		send(f, "好图", "评论成功");
		assertEquals("25", text(page, R.id.text_comment_num));

		click(f, 0);
		assertEquals("评论", text(page.findViewById(R.id.list_item_menu), R.id.text));
		page.findViewById(R.id.list_item_menu).performClick();
		send(f, "厉害", "评论成功");
		assertEquals("123", last("comments/create").get("reply_user_id"));
		page.findViewById(R.id.radio_comment).performClick();
		assertEquals("厉害", text(row(f, 0), R.id.text_comment));
		assertEquals("①梨 ②桃 ③杏 ④枣 ", text(row(f, 0), R.id.text_answer));
		click(f, 0);
		assertEquals("回复", text(page.findViewById(R.id.list_item_menu), R.id.text));
		page.findViewById(R.id.list_item_menu).performClick();
		send(f, "同意", "回复成功");
		assertEquals("回复26楼同意", last("comments/create").get("text"));
		assertEquals("0", last("comments/create").get("reply_user_id"));

		row(f, -2).findViewById(R.id.text_up).performClick();
		waitFor(() -> "1".equals(text(row(f, -2), R.id.text_up)));
		row(f, -2).findViewById(R.id.text_down).performClick();
		waitFor(() -> "1".equals(text(row(f, -2), R.id.text_down)) && "0".equals(text(row(f, -2), R.id.text_up)));

		View more = more(f);
		assertEquals("收藏该题", text(more, R.id.radio_like));
		more.findViewById(R.id.radio_like).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, GameStub.INSTANCE.plays.get("1/2").getInt("favorited"));
		more(f).findViewById(R.id.radio_report).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReportOptionsDialog);
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		reasons.performItemClick(null, 1, 1);
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("题目答案不合理", last("guesses/report").get("reason"));
	}

	@Test
	public void ownerDeletesTheGuess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GuessTestSupport.start("device-1");
		Intent intent = new Intent(app, GuessResultActivity.class)
				.putExtra("param_guess", NetworkUtils.getGuessDetail(1, "token-1", 2).data.guess);
		GuessResultActivity activity = Robolectric.buildActivity(GuessResultActivity.class, intent).setup().get();
		final GuessResultFragment f = (GuessResultFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("GuessResultFragment");
		waitFor(() -> f.answerPage == 2);
		assertEquals(View.GONE, f.getView().findViewById(R.id.btn_navi_more).getVisibility());
		f.getView().findViewById(R.id.btn_delete).performClick();
		dialog(f, "DeleteDialog").findViewById(R.id.btn_left).performClick();
		waitFor(() -> activity.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(GameStub.INSTANCE.guesses.containsKey(2L));
	}

	private static View more(GuessResultFragment f) {
		f.getView().findViewById(R.id.btn_navi_more).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Types the text into the comment dialog and sends it; waits for the toast unless null. */
	private static Dialog send(GuessResultFragment f, String text, final String toast) {
		Dialog dialog = dialog(f, "CommentDialog");
		((EditText) dialog.findViewById(R.id.edit_input)).append(text);
		ShadowToast.reset(); // the toast of an earlier comment is not this one's
		dialog.findViewById(R.id.btn_send).performClick();
		if (toast != null) {
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		return dialog;
	}
}
