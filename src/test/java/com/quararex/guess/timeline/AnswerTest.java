package com.quararex.guess.timeline;

import static com.quararex.guess.timeline.TimelineTest.click;
import static com.quararex.guess.timeline.TimelineTest.dialog;
import static com.quararex.guess.timeline.TimelineTest.openTimeline;
import static com.quararex.guess.timeline.TimelineTest.row;
import static com.quararex.guess.timeline.TimelineTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quararex.guess.GuessApp;
import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessResultActivity;
import com.quararex.guess.me.WeiboAuthActivity;
import com.quararex.guess.network.Guess;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.WeiboStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** Answering a friend's guess from the timeline. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

	/** Types the answer and taps the count label. */
	static void answer(AnswerActivity a, String text) {
		((EditText) a.findViewById(R.id.edit_answer)).setText(text);
		a.findViewById(R.id.text_count_leave).performClick();
	}

	@Test
	public void answeringShowsHintsThenGoldAndTheRowShowsItDone() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		TimelineFragment f = openTimeline(main);
		tap(f, 0, R.id.btn_monkey); // 小米粒's 香蕉
		AnswerActivity a = GuessTestSupport.next(main, AnswerActivity.class);
		answer(a, "苹果");
		click(dialog(a, "WrongDialog", "提示1：是一种水果"), "再来一次");
		assertEquals("", ((EditText) a.findViewById(R.id.edit_answer)).getText().toString());
		answer(a, "香蕉");
		click(dialog(a, "HintRightDialog", "金币+1    经验+3"), "确定");
		assertTrue(a.isFinishing());
		assertEquals(121, ((GuessApp) a.getApplication()).user.gold);
		assertTrue(row(f.listView, 0).contains("猜过：1|正确：100%|"));
		View r = f.listView.getAdapter().getView(1, null, f.listView);
		assertEquals(1, ((ImageButton) r.findViewById(R.id.btn_monkey)).getDrawable().getLevel());
		assertEquals(View.GONE, r.findViewById(R.id.btn_tips).getVisibility());
		// a guess already answered opens the result, and so does one of my own
		r.findViewById(R.id.btn_monkey).performClick();
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(GuessResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(4, ((Guess) result.getSerializableExtra("param_guess")).guessId);
		tap(f, 3, R.id.btn_monkey); // 拍拍's own 苹果
		assertEquals(1, ((Guess) shadowOf(main).getNextStartedActivity().getSerializableExtra("param_guess")).guessId);
		// one finished elsewhere since the list was loaded is refused
		tap(f, 1, R.id.btn_monkey); // 小米粒's 199
		a = GuessTestSupport.next(main, AnswerActivity.class);
		GameStub.INSTANCE.plays.get("3/1").put("done", 1);
		answer(a, "199");
		dialog(a, "ErrorFragment", "你已经回答过这道题啦！");
	}

	@Test
	public void theLabelEnablesSubmitOnlyAtTheAnswerLength() {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		TimelineFragment f = openTimeline(main);
		tap(f, 0, R.id.btn_monkey); // 香蕉
		AnswerActivity a = GuessTestSupport.next(main, AnswerActivity.class);
		EditText input = (EditText) a.findViewById(R.id.edit_answer);
		TextView label = (TextView) a.findViewById(R.id.text_count_leave);
		assertEquals("2个字", label.getText().toString());
		assertFalse(label.isEnabled());
		for (String typed : new String[] {"香", " 香蕉 ", "香蕉皮", "", "苹果"}) {
			input.setText(typed);
			boolean right = typed.trim().length() == 2;
			assertEquals(typed, right, label.isEnabled());
			assertEquals(right ? "提交" : "2个字", label.getText().toString());
		}
	}

	@Test
	public void eachWrongTryShowsTheNextHintAndTheLastOneEndsTheGuess() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		TimelineFragment f = openTimeline(main);
		tap(f, 1, R.id.btn_monkey);
		AnswerActivity a = GuessTestSupport.next(main, AnswerActivity.class);
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) a.findViewById(R.id.edit_answer)).getInputType());
		String[] tries = {"100", "300", "198", "200"};
		String[] hints = {"提示1：低了", "提示2：高了", "提示3：低了"};
		for (int i = 0; i < 3; i++) {
			answer(a, tries[i]);
			click(dialog(a, "WrongDialog", hints[i]), "再来一次");
		}
		answer(a, tries[3]);
		click(dialog(a, "LastWrongDialog", "看答案"), "看答案");
		Intent result = shadowOf(a).getNextStartedActivity();
		assertEquals(GuessResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(3, ((Guess) result.getSerializableExtra("param_guess")).guessId);
		assertTrue(a.isFinishing());
		assertEquals("100,300,198,200", GameStub.INSTANCE.plays.get("3/1").optJSONArray("answers").join(",").replace("\"", ""));
		assertTrue(row(f.listView, 1).contains("猜过：1|正确：0%|"));
	}

	@Test
	public void sharingToWeiboSignsInFirstThenSharesOnce() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		TimelineFragment f = openTimeline(main);
		tap(f, 0, R.id.btn_monkey);
		AnswerActivity a = GuessTestSupport.next(main, AnswerActivity.class);
		answer(a, "苹果");
		Dialog hint = dialog(a, "WrongDialog", "提示1：是一种水果");
		CheckBox weibo = (CheckBox) hint.findViewById(R.id.check_weibo);
		weibo.performClick();
		assertFalse(weibo.isChecked());
		Intent auth = shadowOf(a).getNextStartedActivityForResult().intent;
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(a);
		WeiboAuthActivity w = Robolectric.buildActivity(WeiboAuthActivity.class, auth).setup().get();
		GuessTestSupport.signInToWeibo(w, "paipai");
		assertTrue(w.isFinishing());
		shadowOf(a).receiveResult(auth, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		instrumentation.callActivityOnResume(a);
		GuessTestSupport.waitFor(() -> weibo.isChecked());
		click(hint, "再来一次");
		GuessTestSupport.waitFor(() -> WeiboStub.INSTANCE.posts.contains(Map.of("account", "paipai", "guess_id", "4", "type", "3")));
		answer(a, "香蕉");
		Dialog right = dialog(a, "HintRightDialog", "金币+1");
		assertEquals(View.GONE, right.findViewById(R.id.check_weibo).getVisibility());
		assertNull(GuessTestSupport.recreate(a).getSupportFragmentManager().findFragmentByTag("HintRightDialog"));
		click(right, "确定");
		Thread.sleep(300);
		assertEquals(1, shares().size());
	}

	static List<Map<String, String>> shares() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : GameStub.INSTANCE.received) {
			if (r.get("path").equals("guesses/submit_to_third_party")) {
				list.add(r);
			}
		}
		return list;
	}
}
