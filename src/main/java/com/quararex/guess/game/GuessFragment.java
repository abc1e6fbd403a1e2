/*
 * Runs the guessing screen: it shows a photo for the current Guess, takes a typed answer, and
 * offers tips, paid items, friend invites and moving on to the next question. The "game_mode"
 * argument written by newInstance picks how questions arrive: mode 0 loads them with GuessLoadTask
 * using a tag and id, mode 1 starts from a GuessData handed in, and mode 2 plays an episode
 * fetched by EpisodeDetailTask while questionIndex and questionCount track progress. The helper
 * tasks, dialogs and listeners are all built with this fragment, and the package-visible fields
 * such as currentGuess, nextGuessId and the episode counters are the state they can reach. Once
 * currentGuess is set, bindGuessView fills the views from it and updateNextButton labels the next
 * button.
 */
package com.quararex.guess.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.StorageUtils;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.friend.FriendActivity;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.network.EpisodeBadgeResult;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.GuessData;
import com.quararex.guess.network.User;
import com.quararex.guess.timeline.FriendListChooserActivity;
import com.quararex.guess.widget.DigitalView;

import java.io.File;
import java.util.ArrayList;

public class GuessFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleView;
	String tag;
	long guessId;
	Context appContext;
	AccountStore appSession;
	/**
	 * Set by bindGuessView to the guess's tryCount plus one each time a question is shown.
	 */
	int nextTry = 1;
	/**
	 * Filled from the friend chooser result, one user id per chosen user, just before InviteTask
	 * starts.
	 */
	long[] selectedUserIds;
	/**
	 * Set by openResult so that onResume loads the next question after the result screen closes,
	 * then cleared.
	 */
	private boolean returnedFromResult = false;
	long currentGuessId = 0;
	/**
	 * Guards shareGuess so each question is shared at most once; applyGuessData clears it for a
	 * new question.
	 */
	boolean shared;
	private TextView tipsCountView;
	int gameMode;
	long episodeId = 0;
	private Button changeButton;
	ImageView photoView;
	TextView countLeaveView;
	private TextView answerCountView;
	Guess currentGuess;
	ArrayList<Guess> guesses;
	ImageView reloadButton;
	ImageView tipsButton;
	ImageLoader imageLoader;
	private Handler handler;
	String episodePic = "";
	private GuessLoadTask loadTask;
	ProgressBar progressBar;
	private UsePropertyTask usePropertyTask;
	private View atButton;
	/**
	 * Episode progress (mode 2): the current question's position out of questionCount, with
	 * correctCount counting right answers; bindGuessView treats questionIndex - 1 as the number
	 * already attempted.
	 */
	int questionIndex = -1;
	int questionCount = 0;
	int correctCount = 0;
	private PopupWindow tipsPopup;
	/**
	 * Becomes true once a token from request code 1 has been saved.
	 */
	boolean tokenUpdated;

	EditText answerEdit;
	private EpisodeBadgeTask episodeResultTask;
	EpisodeDetailTask episodeTask;
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new WeiboCheckListener(this);

	static final int[] hintIcons = { R.drawable.ic_where,
			R.drawable.ic_what, R.drawable.ic_price };

	/**
	 * Mode 0; the id is stored only together with a non-empty tag, so with an empty tag
	 * onActivityCreated reads a null tag and an id of 0.
	 */
	public static GuessFragment newInstance(long guessId,
			String tag) {
		GuessFragment fragment = new GuessFragment();
		Bundle args = new Bundle();
		args.putInt("game_mode", 0);
		if (!TextUtils.isEmpty(tag)) {
			args.putString("tag", tag);
			args.putLong("id", guessId);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Mode 2; game_mode is written into the given bundle itself, so the caller's bundle changes
	 * too; it must carry "episode_id" for onActivityCreated.
	 */
	public static GuessFragment newInstance(Bundle args) {
		GuessFragment fragment = new GuessFragment();
		args.putInt("game_mode", 2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Mode 1; the whole GuessData, including the first guess and the next guess id, travels in the
	 * arguments.
	 */
	public static GuessFragment newInstance(GuessData data) {
		GuessFragment fragment = new GuessFragment();
		Bundle args = new Bundle();
		args.putSerializable(GuessData.class.getSimpleName(), data);
		args.putInt("game_mode", 1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * In mode 1 a value of 0 means no further question: loadNextGuess then finishes the activity
	 * and updateNextButton shows the no-more label.
	 */
	long nextGuessId = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appSession = AccountStore.loadAccount(mContext);
		imageLoader = new ImageLoader(mContext);
		final Bundle args = getArguments();
		gameMode = args.getInt("game_mode");
		if (gameMode == 0) {
			tag = args.getString("tag");
			guessId = args.getLong("id");
			loadTask = new GuessLoadTask(this);
			loadTask.parallelExecute(new Void[0]);
		} else if (gameMode == 2) {
			episodeId = args.getLong("episode_id");
			episodeTask = new EpisodeDetailTask(this);
			episodeTask.parallelExecute(new Void[0]);
			// atButton is set in onCreateView, which runs before this, so episodes normally have
			// the invite button hidden.
			if (atButton != null) {
				atButton.setVisibility(View.GONE);
			}
		} else {
			// Any mode other than 0 and 2 is treated as mode 1, and the question is shown at once
			// without a network load.
			final GuessData data = (GuessData) args
					.getSerializable(GuessData.class.getSimpleName());
			currentGuess = data.guess;
			nextGuessId = data.nextGuessId;
			currentGuessId = data.guess.guessId;
			applyGuessData(data);
		}

		getView().findViewById(R.id.main_guess_root).getViewTreeObserver()
				.addOnGlobalLayoutListener(new RootLayoutListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Request code 0 comes from the friend chooser opened by btn_at; code 1 carries a new
		// token and expiry.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				final ArrayList<User> selectedUsers = (ArrayList<User>) result
						.getSerializableExtra("RESULT_SELECTED_IDS");
				// For example three chosen users give an array of three ids in chooser order; an
				// empty or missing list leaves any earlier ids in place and sends no invite.
				if (selectedUsers != null && selectedUsers.size() != 0) {
					int size = selectedUsers.size();
					selectedUserIds = new long[size];
					for (int i = 0; i < size; i++) {
						selectedUserIds[i] = selectedUsers.get(i).userId;
					}
					if (currentGuess != null) {
						new InviteTask(this).execute(new Integer[0]);
					}
				}
				break;
			case 1:
				final String token = result.getStringExtra("RESULT_TOKEN");
				final long expire = result.getLongExtra("RESULT_EXPIRE", 0);
				AppInitializer.saveToken(mContext, token, expire);
				tokenUpdated = true;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click plays the sound first, including popup buttons and the money views, whose
		// ids have no case below and so only make the sound.
		ActivityHelper.playClickSound(mContext);
		switch (v.getId()) {
		// Tapping the letter-count label is what submits the answer.
		case R.id.text_count_leave:
			submitAnswer();
			break;
		case R.id.btn_cancel:
			confirmQuit();
			break;
		case R.id.btn_at:
			if (currentGuess != null) {
				Intent intent = new Intent(mContext, FriendListChooserActivity.class);
				intent.putExtra("PARAM_REQUEST_TYPE",
						1);
				intent.putExtra("PARAM_IGNORE_ID", currentGuess.createdBy.userId);
				this.startActivityForResult(intent, 0);
			}
			break;
		case R.id.image_portrait:
			if (currentGuess != null) {
				FriendActivity.start(getActivity(), currentGuess.createdBy);
			}
			break;
		case R.id.btn_star:
			if (currentGuess != null
					&& currentGuess.star == 1) {
				Toast.makeText(appContext, "精品题，答对可获得3枚金币",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// The shop button sits inside the tips popup, so toggling here closes the popup after the
		// shop opens.
		case R.id.btn_shop: {
			final Intent intent = new Intent(mContext, ShopActivity.class);
			this.startActivity(intent);
			toggleTipsMenu(v);
			break;
		}

		case R.id.btn_tips:
			if (currentGuess != null) {
				toggleTipsMenu(v);
			}
			break;
		case R.id.btn_change:
		case R.id.image_reload:
			loadNextGuess();
			break;
		// The popup is closed before the item is used; item 0 is the tip item and item 1 the
		// answer item, matching properties.get(0) and get(1) shown in toggleTipsMenu.
		case R.id.btn_shop_tips:
			toggleTipsMenu(v);
			useItem(0);
			break;
		case R.id.btn_shop_answer:
			toggleTipsMenu(v);
			useItem(1);
			break;
		}
	}

	/**
	 * Cancels any item use still running before starting a new one, so only the latest request is
	 * in flight.
	 */
	void useItem(int pid) {
		TaskUtils.cancelTask(usePropertyTask);
		usePropertyTask = new UsePropertyTask(this);
		usePropertyTask.execute(new Integer[] { pid });
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created here on the main thread so that showKeyboardLater posts to it.
		handler = new Handler();
		appContext = mContext.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_guess, container,
				false);
		titleView = (TextView) view.findViewById(R.id.text_title);
		((ImageView) view.findViewById(R.id.image_portrait)).getDrawable()
				.setLevel(2);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.image_portrait).setOnClickListener(this);
		view.findViewById(R.id.btn_star).setOnClickListener(this);
		tipsButton = (ImageView) view.findViewById(R.id.btn_tips);
		tipsButton.setOnClickListener(this);
		changeButton = (Button) view.findViewById(R.id.btn_change);
		changeButton.setOnClickListener(this);
		atButton = view.findViewById(R.id.btn_at);
		atButton.setOnClickListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		photoView = (ImageView) view.findViewById(R.id.image_photo);
		reloadButton = (ImageView) view.findViewById(R.id.image_reload);
		reloadButton.setOnClickListener(this);
		countLeaveView = (TextView) view.findViewById(R.id.text_count_leave);
		answerEdit = (EditText) view.findViewById(R.id.edit_answer);
		answerEdit.addTextChangedListener(new AnswerTextWatcher(this));
		countLeaveView.setOnClickListener(this);

		// Passes the new view directly because getView() does not return it until onCreateView has
		// returned.
		updateGoldView(view);
		final View moneyInfo = view.findViewById(R.id.image_money);
		final View moneyLayout = view.findViewById(R.id.money_view);
		moneyInfo.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the question load task is cancelled here; item, badge and episode tasks are left
		// running.
		TaskUtils.cancelTask(loadTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the result screen moves on to the next question automatically.
		if (returnedFromResult) {
			loadNextGuess();
			returnedFromResult = false;
		}
	}

	/**
	 * Cancels a pending load first so two loads never race. In mode 1 with nextGuessId 0 the
	 * screen closes; in mode 2 with, say, questionCount 5 and questionIndex 5 the episode badge
	 * result is shown instead; otherwise a new GuessLoadTask starts.
	 */
	final void loadNextGuess() {
		TaskUtils.cancelTask(loadTask);
		if (gameMode == 1 && nextGuessId == 0) {
			this.getActivity().finish();
		} else if (gameMode == 2 && questionCount > 0
				&& questionIndex == questionCount) {
			showEpisodeResult();
		} else {
			loadTask = new GuessLoadTask(this);
			loadTask.parallelExecute(new Void[0]);
		}
	}

	void shareGuess(int type) {
		if (!shared) {
			shared = true;
			new ShareGuessThread(this, type).start();
		}
	}

	final void hideAnswerArea(View view) {
		view.findViewById(R.id.root_answer).setVisibility(View.INVISIBLE);
	}

	/**
	 * Showing the area also refreshes the gold count and rebinds the question, so the views match
	 * currentGuess.
	 */
	final void showAnswerArea(View view) {
		view.findViewById(R.id.root_answer).setVisibility(View.VISIBLE);
		updateGoldView(view);
		bindGuessView(view);
	}

	/**
	 * A null view, as before the view exists, is skipped quietly.
	 */
	void updateGoldView(View view) {
		if (view != null) {
			final DigitalView moneyView = (DigitalView) view
					.findViewById(R.id.money_view);
			moneyView.setNumber(mLoginUser.gold);
		}
	}

	/**
	 * Expects the photo to be cached already under the MD5 hex of picUrl in StorageUtils' folder;
	 * if decoding fails BitmapFactory returns null and the photo view is left empty. The user's
	 * data is copied into mLoginUser before the gold view is refreshed so it shows the new amount.
	 */
	private void applyGuessData(GuessData data) {
		shared = false;
		mLoginUser.copyFrom(data.user);
		String photoUrl = data.guess.picUrl;
		File file = StorageUtils.getFile(mContext,
				org.apache.commons.codec.digest.DigestUtils.md5Hex(photoUrl));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		updateGoldView(getView());
		photoView.setImageBitmap(bitmap);
		Animation anim = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_in);
		anim.setDuration(600);
		photoView.startAnimation(anim);
		bindGuessView(getView());
	}

	/**
	 * Replaces any badge task still running so only one result dialog is fetched.
	 */
	final void showEpisodeResult() {
		TaskUtils.cancelTask(episodeResultTask);
		episodeResultTask = new EpisodeBadgeTask(this);
		episodeResultTask.execute(new Void[0]);
	}

	void bindGuessView(final View view) {
		if (currentGuess == null || view == null) {
			return;
		}
		final Guess guess = currentGuess;
		nextTry = guess.tryCount + 1;
		TextView detailView = (TextView) view
				.findViewById(R.id.text_guess_detail);
		StringBuilder text = new StringBuilder();
		if (gameMode == 2) {
			text.append("第").append(questionIndex).append("/")
					.append(questionCount).append("题");
		} else {
			text.append("猜过：").append(guess.rightCount + guess.wrongCount);
		}
		// Correct rate in whole percent with integer division: in an episode, questionIndex 4 and
		// correctCount 2 give 2 * 100 / 3 = 66; otherwise 3 right and 1 wrong give 75. A zero
		// denominator gives 0.
		int rate = 0;
		if (gameMode == 2) {
			if (questionCount == 0) {
				rate = 0;
			} else {
				int attempt = questionIndex - 1;
				rate = attempt <= 0 ? 0 : correctCount * 100 / attempt;
			}
		} else {
			rate = guess.wrongCount + guess.rightCount == 0 ? 0 : guess.rightCount * 100
					/ (guess.wrongCount + guess.rightCount);
		}
		text.append("  ").append("正确：").append(rate).append('%');
		text.append("  ").append("评论：").append(guess.commentCount);
		detailView.setText(text.toString());
		// Each new question starts with an empty answer and the submit label disabled.
		answerEdit.setText(null);
		countLeaveView.setEnabled(false);

		final ImageView portraitView = (ImageView) view
				.findViewById(R.id.image_portrait);
		// In an episode the portrait shows the episode picture and cannot be tapped to open a
		// creator profile.
		if (gameMode == 2) {
			portraitView.setEnabled(false);
		}
		if (gameMode == 2) {
			imageLoader.loadImage(episodePic, portraitView);
		} else if (!TextUtils.isEmpty(guess.createdBy.avatarUrl)) {
			imageLoader.loadImage(guess.createdBy.avatarUrl, portraitView);
		} else {
			// Without an avatar URL the level drawable picks level 0 for male creators and 1
			// otherwise.
			int level = guess.createdBy.isMale() ? 0 : 1;
			portraitView.setImageResource(R.drawable.level_portrait);
			portraitView.getDrawable().setLevel(level);
		}

		ImageButton starView = (ImageButton) view.findViewById(R.id.btn_star);
		if (guess.star == 0) {
			starView.setVisibility(View.INVISIBLE);
		} else {
			starView.setVisibility(View.VISIBLE);
		}
		// Episodes hide the star outright, overriding the visibility chosen from guess.star above.
		if (gameMode == 2) {
			starView.setVisibility(View.GONE);
		}

		// Type 100 asks what it is, 200 where it is, and 300 the price, which uses a number keypad
		// with answerCount counted as digits; any other type leaves the previous title and input
		// type.
		switch (guess.type) {
		case 100:
			answerEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			titleView.setText("猜是什么？");
			countLeaveView.setText(String.format("%d个字",
					guess.answerCount));
			break;
		case 200:
			titleView.setText("猜在哪里？");
			countLeaveView.setText(String.format("%d个字",
					guess.answerCount));
			answerEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 300:
			answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			titleView.setText("猜价格？");
			countLeaveView.setText(String.format(
					"%d位数", guess.answerCount));
			break;
		}

		TextView textHint = (TextView) view.findViewById(R.id.text_hint);
		// With no description the hint repeats the title just chosen by type.
		if (TextUtils.isEmpty(guess.description)) {
			textHint.setText(titleView.getText().toString());
		} else {
			textHint.setText(guess.description);
		}

		updateNextButton();
	}

	/**
	 * Requires currentGuess to be set. The trimmed answer must have exactly answerCount
	 * characters; for example answerCount 4 and "abc" only shows a toast, and no request is sent.
	 */
	private void submitAnswer() {
		CharSequence answer = answerEdit.getEditableText().toString().trim();
		int count = currentGuess.answerCount;
		if (answer.length() != count) {
			Toast.makeText(appContext, "答案是" + count + "个字",
					Toast.LENGTH_SHORT).show();
		} else {
			new AnswerTask(this).parallelExecute(new String[] { answer.toString() });
		}
	}

	private void updateNextButton() {
		if (nextGuessId == 0 && gameMode == 1) {
			changeButton.setText("没有啦");
		} else if (gameMode == 2
				&& questionIndex == questionCount) {
			changeButton.setText("完成闯关");
		} else {
			changeButton.setText("下一题");
		}
	}

	final void openResult() {
		Intent intent = new Intent(mContext, GuessResultActivity.class);
		// Set before starting the activity so onResume, which runs after the result screen closes,
		// knows to load the next question.
		returnedFromResult = true;
		intent.putExtra("param_guess", currentGuess);
		if (gameMode == 2) {
			intent.putExtra(
					"param_is_episode",
					true);
			intent.putExtra("param_episode_pic", episodePic);
		}
		startActivity(intent);
	}

	final void showKeyboardLater() {
		// Shows the keyboard after a 300 ms delay instead of at once.
		handler.postDelayed(new ShowAnswerKeyboardRunnable(this), 300);
	}

	private void createTipsPopup() {
		final View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_tips_menu, null);
		contentView.findViewById(R.id.btn_shop_tips).setOnClickListener(this);
		contentView.findViewById(R.id.btn_shop_answer)
				.setOnClickListener(this);
		contentView.findViewById(R.id.btn_shop).setOnClickListener(this);
		tipsCountView = (TextView) contentView.findViewById(R.id.text_tips_num);
		answerCountView = (TextView) contentView
				.findViewById(R.id.text_answer_num);

		contentView.measure(View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(
						0,
						View.MeasureSpec.EXACTLY));
		final Resources res = getResources();
		int width = res.getDimensionPixelSize(R.dimen.popup_tips_width);
		int height = res.getDimensionPixelSize(R.dimen.popup_tips_height);
		// The popup takes focus and is sized from dimension resources; the transparent background
		// lets touches outside the popup dismiss it.
		tipsPopup = new PopupWindow(contentView, width, height, true);
		tipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		tipsPopup.setTouchable(true);
		tipsPopup.setOutsideTouchable(true);
		tipsPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * exp is passed under the "grade" key, and the right-answer sound plays once the dialog is
	 * shown.
	 */
	RightAnswerDialogFragment showRightDialog(int gold, int exp
	) {
		RightAnswerDialogFragment dialog = new RightAnswerDialogFragment(
				this);
		Bundle args = new Bundle();
		args.putInt("gold", gold);
		args.putInt("grade", exp);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "HintRightDialog");
		ActivityHelper.onRightAnswer(mContext);
		return dialog;
	}

	WrongHintDialogFragment showWrongDialog(String hint) {
		ActivityHelper.onWrongAnswer(mContext);
		WrongHintDialogFragment dialog = new WrongHintDialogFragment(
				this);
		Bundle args = new Bundle();
		args.putString("hint", hint);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "WrongDialog");
		return dialog;
	}

	EpisodeResultDialog showEpisodeResultDialog(
			EpisodeBadgeResult badgeResult) {
		EpisodeResultDialog dialog = new EpisodeResultDialog(
				this);
		Bundle args = new Bundle();
		args.putSerializable("episode_result", badgeResult);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "EpisodeResultDialog");
		return dialog;
	}

	/**
	 * Modes 0 and 2 ask for confirmation in their own dialogs; mode 1 finishes straight away.
	 */
	public void confirmQuit() {
		if (gameMode == 0) {
			new QuitDialogFragment(
					this).show(getFragmentManager(),
					"QuitDialog");
		} else if (gameMode == 2) {
			new QuitEpisodeDialogFragment(
					this).show(getFragmentManager(),
					"QuitEpisodeDialog");
		} else {
			this.getActivity().finish();
		}
	}

	/**
	 * The popup is built on first use. Showing it sets the tips button drawable to level 1 and
	 * refreshes the counts, which needs at least two entries in mLoginUser.properties.
	 */
	public void toggleTipsMenu(View view) {
		if (tipsPopup == null) {
			createTipsPopup();
		}

		if (tipsPopup.isShowing()) {
			tipsPopup.dismiss();
		} else {
			final Resources res = getResources();
			int xOff = res
					.getDimensionPixelSize(R.dimen.popup_tips_menu_x_offset);
			int yOff = res
					.getDimensionPixelSize(R.dimen.popup_tips_menu_y_offset);
			tipsPopup.showAsDropDown(view, xOff, yOff);
			tipsButton.getDrawable().setLevel(1);
			tipsCountView.setText(String.valueOf(mLoginUser.properties
					.get(0).count));
			answerCountView.setText(String.valueOf(mLoginUser.properties
					.get(1).count));
		}
	}

	/**
	 * The hint text goes in under "hint"; the same key is used by showWrongDialog for its dialog.
	 */
	HintDialogFragment showHintDialog(String hint) {
		HintDialogFragment dialog = new HintDialogFragment(
				this);
		Bundle args = new Bundle();
		args.putString("hint", hint);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "HintDialog");
		return dialog;
	}

	/**
	 * The message is passed under "text", and the dialog is tagged "NoPropertyDialog".
	 */
	AlertDialogFragment showNoPropertyDialog(String hint) {
		AlertDialogFragment dialog = new AlertDialogFragment(
				this);
		Bundle args = new Bundle();
		args.putString("text", hint);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "NoPropertyDialog");
		return dialog;
	}
}
