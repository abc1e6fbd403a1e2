/*
 * Screen where the player types an answer for one Guess passed in the launching intent. The
 * guess's type picks the keyboard and the length hint, and submitting runs an AnswerGuessTask in
 * parallel. Helper classes in the package call back into the package-private members to show the
 * right or wrong dialog, share, or open the result screen. A token returned for request code 0 is
 * saved and marks the user as logged in.
 */
package com.quararex.guess.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.GuessApp;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessResultActivity;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.network.Guess;
import com.quararex.guess.util.ActivityHelper;

import java.util.List;

public class AnswerActivity extends BaseActivity {
	EditText answerInput;
	TextView countLabel;
	Guess guess;
	boolean submitting = false; // 是否正在提交
	boolean loggedIn = false; // 是否已经登录
	int tryOrder = 1;
	private Handler handler = new Handler();
	CompoundButton.OnCheckedChangeListener checkedListener = new WeiboCheckListener(
			this);
	/**
	 * Types 100 and 200 both use a text keyboard and show the count in characters. Type 300 uses a
	 * number keyboard and shows digits, e.g. answerCount 4 gives "4位数". Any other type keeps the
	 * layout's input type and label.
	 */
	private void updateInputType() {
		switch (guess.type) {
		case 100:
			answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
			countLabel.setText(String.format("%d个字",guess.answerCount));
			break;
		case 200:
			countLabel.setText(String.format("%d个字",guess.answerCount));
			answerInput.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 300:
			answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			countLabel.setText(String.format("%d位数",guess.answerCount));
			break;
		default:
			break;
		}
	}

	/**
	 * While submitting is true, further share requests do nothing, so only one ShareGuessThread
	 * starts.
	 */
	void requestShare(int shareType) {
		if (!submitting) {
			submitting = true;
			new ShareGuessThread(this, shareType).start();
		}
	}
	/**
	 * 显示键盘
	 */
	final void showKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	final void delayShowKeyboard() {
		handler.postDelayed(new ShowKeyboardRunnable(this), 300);
	}

	/**
	 * Finishes after starting the result screen so this answer screen does not stay on the back
	 * stack.
	 */
	final void openResult() {
		Intent intent = new Intent(this, GuessResultActivity.class);
		intent.putExtra("param_guess", guess);
		startActivity(intent);
		finish();
	}

	RightAnswerDialog showRightDialog(int rewardGold, int rewardPoint) {
		RightAnswerDialog dialog = new RightAnswerDialog(this);
		Bundle args = new Bundle();
		args.putInt("gold", rewardGold);
		args.putInt("grade",rewardPoint);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "HintRightDialog");
		ActivityHelper.onRightAnswer(this);
		return dialog;
	}

	WrongHintDialog showWrongDialog(String hint) {
		ActivityHelper.onWrongAnswer(this);
		WrongHintDialog dialog = new WrongHintDialog(this);
		Bundle args = new Bundle();
		args.putString("hint", hint);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "WrongDialog");
		return dialog;
	}

	/**
	 * Back is consumed only when the input is empty: the keyboard is hidden first, then normal
	 * back handling runs. With text present it returns false and leaves the key to the caller.
	 */
	public boolean handleKey(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& TextUtils.isEmpty(answerInput.getText().toString())) {
			hideKeyboard();
			onBackPressed();
			consumed = true;
		}
		return consumed;
	}
	@Override
	public void copyGuessIfExist(final Guess newGuess) {
		GuessApp app = (GuessApp) getApplication();
		List<Guess> guesses = app.guesses;
		// Every list element equal to newGuess by Guess.equals is updated in place, so holders of
		// those shared objects see the new state.
		if (guesses != null && guesses.contains(newGuess)) {
			for (int i = 0, length = guesses.size(); i < length; i++) {
				final Guess originalGuess = guesses.get(i);
				if (originalGuess.equals(newGuess)) {
					originalGuess.copyFrom(newGuess);
					Log.d("guess", "We copy  the guess:" + newGuess.tryCount);
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				String token = data.getStringExtra("RESULT_TOKEN");
				// Expiry defaults to 0 when the extra is missing.
				long expire = data.getLongExtra("RESULT_EXPIRE", 0);
				AppInitializer.saveToken(this, token, expire);
				loggedIn = true;
				break;
			default:
				break;
			}
		}
	}

	private AnswerGuessTask submitTask;

	/**
	 * Each click builds a new task with the trimmed text. The field keeps only the latest task,
	 * which is the one onDestroy cancels.
	 */
	public void onClick(View v) {
		submitTask = new AnswerGuessTask(this);
		submitTask.parallelExecute(new String[] { answerInput.getText().toString().trim() });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		answerInput = (EditText) findViewById(R.id.edit_answer);
		countLabel = (TextView) findViewById(R.id.text_count_leave);
		new Handler().postDelayed(new DeferredAnswerRunnable(this), 300);
		answerInput.addTextChangedListener(new AnswerTextWatcher(this));
		// The guess extra is required, because the next line reads from it. tryOrder numbers this
		// attempt, e.g. tryCount 2 gives try 3.
		guess = (Guess) getIntent().getSerializableExtra("PARAM_GUESS");
		tryOrder = guess.tryCount + 1;
		Log.d("guess", "Try order:" + this.tryOrder);
		updateInputType();
		findViewById(R.id.space).setOnTouchListener(
				new FinishOnTouchListener(this));
	}
	@Override
	protected void onDestroy() {
		// Passing false asks for cancellation without interrupting work already running.
		if (submitTask != null)
			submitTask.cancel(false);
		super.onDestroy();
	}
}
