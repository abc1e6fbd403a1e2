/*
 * Shows one guess above a list that switches between its answers and its comments. The header
 * shows the guess's photo, hint, author portrait, counts, right answer and votes. From here the
 * user can page in more items, reply, vote, favorite, report or delete. onCreate reads the guess
 * from the arguments, onCreateView builds three headers plus a load-more footer, and
 * onActivityCreated either applies a bundled AnswerAndComment or starts a task to fetch one.
 * viewMode (0 for answers, 1 for comments) picks which adapter list is shown, which footer text
 * applies, and which page counter and task onItemClick uses. Task and dialog objects are
 * constructed with this fragment, and many of its fields are package-private.
 */
package com.quararex.guess.game;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.friend.FriendActivity;
import com.quararex.guess.network.AnswerAndComment;
import com.quararex.guess.network.Comment;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.GuessAnswer;
import com.quararex.guess.widget.GuessTextView;
import com.quararex.guess.widget.PopupItemMenu;

import java.util.List;

public class GuessResultFragment extends BaseFragment implements
		android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * renderAnswer indexes this by answer position, so it only covers answers of up to four
	 * entries.
	 */
	private static final char CIRCLED_NUMBERS[] = { 9312, 9313, 9314, 9315 };
	private AnswerAndCommentAdapter adapter;
	/**
	 * Total number of answers; applyAnswerAndComment compares it with the loaded batch to set
	 * hasMoreAnswers.
	 */
	private int allAnswerCount;
	/**
	 * Next answer page to request. It starts at 1 and is advanced once by applyAnswerAndComment
	 * after the first batch arrives.
	 */
	int answerPage;
	private TextView answerNumText;
	private LinearLayout answerRadio;
	private TextView answerText;
	/**
	 * Non-null while an answer page load is in progress. onItemClick starts a new load only when
	 * this is null, and updateFooter shows the progress bar while it is set.
	 */
	LoadAnswersTask answerLoadTask;
	AccountStore userSession;
	private TextView commentNumText;
	Guess guess;
	private ImageButton starButton;
	private TextView titleText;
	private ForegroundColorSpan greenSpan;
	int commentCount;
	private PopupItemMenu itemMenu;
	private View emptyView;
	TextView downText;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Row of the last menu shown; tapping that same row again hides the menu instead of moving it.
	 */
	private int lastMenuPosition;
	ListView listView;
	ImageLoader imageLoader;
	/**
	 * Target user of the next reply: the author of a tapped answer, or 0 for comment rows and the
	 * bottom comment button.
	 */
	long replyUserId;
	private PopupWindow morePopup;
	private TextView likeView;
	private TextView reportView;
	/**
	 * Set whenever the comment dialog opens. It is true from the bottom comment button or when
	 * replying from the answer list, and false when replying from the comment list.
	 */
	boolean isComment;
	String replyHint;
	private LinearLayout commentRadio;
	private boolean isEpisode;
	private String episodePicUrl;
	View footerView;
	int pendingCount;
	View radioView;
	boolean hasMoreAnswers;
	boolean hasMoreComments;
	TextView upText;
	LoadCommentsTask commentLoadTask;
	/**
	 * 0 shows answers and 1 shows comments; every branch in this class tests only for these two
	 * values.
	 */
	int viewMode;
	int commentPage;

	/**
	 * Both "has more" flags start true, and both page counters start at 1 before any server data
	 * is applied.
	 */
	public GuessResultFragment() {
		answerPage = 1;
		commentPage = 1;
		viewMode = 0;
		hasMoreAnswers = true;
		hasMoreComments = true;
		isEpisode = false;
	}

	/**
	 * The guess is also stored on its own under "param_guess" because onCreate reads it from that
	 * key before onActivityCreated unpacks the full bundle.
	 */
	public static GuessResultFragment newInstance(AnswerAndComment answerAndComment) {
		GuessResultFragment guessresultfragment = new GuessResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(AnswerAndComment.class.getSimpleName(), answerAndComment);
		bundle.putSerializable("param_guess", answerAndComment.guess);
		guessresultfragment.setArguments(bundle);
		return guessresultfragment;
	}

	void updateCommentCount(int count) {
		commentNumText.setText(String.valueOf(count));
	}

	/**
	 * Places the menu over the tapped row and toggles it. If it is already visible on another row,
	 * it is laid out again at the new margin. If it is visible on the same row, it is hidden.
	 * Otherwise it fades in.
	 */
	private void showItemMenu(View view, int position) {
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) itemMenu
				.getLayoutParams();
		// Worked example: a row top of -20 plus a title height of 50 gives 30. With a row height
		// of 100 and a list bottom of 120, the bottom would be 130, so top becomes 20. The second
		// check uses the top after the zero clamp.
		int top = view.getTop() + titleText.getHeight();
		if (top < 0) {
			top = 0;
		}
		int bottom = top + view.getHeight();
		if (bottom > listView.getBottom()) {
			top = listView.getBottom() - view.getHeight();
		}
		layoutParams.topMargin = top;
		if (viewMode == 1) {
			((TextView) itemMenu.findViewById(R.id.text)).setText(R.string.replay);
		} else {
			((TextView) itemMenu.findViewById(R.id.text)).setText(R.string.comment);
		}
		if (itemMenu.getVisibility() == View.VISIBLE) {
			if (lastMenuPosition != position) {
				itemMenu.requestLayout();
			} else {
				itemMenu.setVisibility(View.GONE);
			}
		} else {
			itemMenu.setAnimation(AnimationUtils.loadAnimation(mContext,android.R.anim.fade_in));
			itemMenu.setVisibility(View.VISIBLE);
		}
		lastMenuPosition = position;
	}

	/**
	 * Adds three non-selectable headers in order: photo, answer and votes, then the answer/comment
	 * tabs. onItemClick relies on that count of three. The footer is added as selectable so that
	 * taps on it reach onItemClick.
	 */
	private void initListView(View view, LayoutInflater inflater) {
		ImageView photoImage;
		ImageView portraitView;
		ListView list;
		ImageButton deleteButton;
		ImageButton moreButton;
		GuessTextView hintText;
		GuessTextView guessCountText;
		GuessTextView rightRateText;
		View inflated;
		View photoView;
		int guessCount;
		int rightRate;
		bindTitle(view);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
		moreButton = (ImageButton) view.findViewById(R.id.btn_navi_more);
		deleteButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		// The guess's owner sees the delete button; everyone else sees the more menu. For episodes
		// both are hidden later in this method.
		if (guess.createdBy.userId == userSession.userId) {
			deleteButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
		}
		list = (ListView) view
				.findViewById(R.id.list);
		listView = list;

		inflated = inflater.inflate(R.layout.big_photo_guess, list,
				false);
		photoView = inflated;
		photoImage = (ImageView) inflated.findViewById(R.id.image_photo);
		imageLoader.loadImage(guess.picUrl, photoImage);
		portraitView = (ImageView) inflated.findViewById(R.id.image_portrait);
		portraitView.setOnClickListener(this);
		// The portrait drawable is level-based. Level 2 is set first, and levels 0 or 1 are chosen
		// only when there is neither an episode picture nor an avatar URL, depending on whether
		// gender equals "m".
		portraitView.getDrawable().setLevel(2);

		if (isEpisode && !TextUtils.isEmpty(episodePicUrl)) {
			imageLoader.loadImage(episodePicUrl, portraitView);
		} else if (!TextUtils.isEmpty(guess.createdBy.avatarUrl)) {
			imageLoader.loadImage(guess.createdBy.avatarUrl, portraitView);
		} else if (guess.createdBy.gender.equals("m")) {
			portraitView.getDrawable().setLevel(0);
		} else {
			portraitView.getDrawable().setLevel(1);
		}

		hintText = (GuessTextView) inflated.findViewById(R.id.text_hint);
		hintText.setText(guess.description);

		// The rate is an integer percent, truncated. For example, 2 right and 1 wrong gives 200 /
		// 3 = 66. With zero guesses the guard stops a division by zero.
		guessCount = guess.rightCount + guess.wrongCount;
		allAnswerCount = guessCount;
		if (guessCount > 0) {
			rightRate = (guess.rightCount * 100) / guessCount;
		} else {
			rightRate = 0;
		}

		guessCountText = (GuessTextView) inflated.findViewById(R.id.text_guess_count);
		rightRateText = (GuessTextView) inflated.findViewById(R.id.text_guess_right);
		guessCountText.setText((new StringBuilder()).append("\u731C\u8FC7\uFF1A")
				.append(guessCount).toString());
		rightRateText.setText((new StringBuilder()).append("\u6B63\u786E\uFF1A")
				.append(rightRate).append("%").toString());

		// Passing false for isSelectable keeps header taps from reaching onItemClick.
		list.addHeaderView(inflated, null, false);
		inflated = inflater.inflate(R.layout.header_fragment_guess_result,
				list, false);
		answerText = (GuessTextView) inflated.findViewById(R.id.text_answer);
		upText = (TextView) inflated.findViewById(R.id.text_up);
		downText = (TextView) inflated.findViewById(R.id.text_down);

		upText.setOnClickListener(this);
		downText.setOnClickListener(this);
		list.addHeaderView(inflated, null, false);

		inflated = inflater.inflate(R.layout.comment_radio, list,
				false);
		radioView = inflated;
		answerRadio = (LinearLayout) inflated.findViewById(R.id.radio_answer);
		answerNumText = (TextView) inflated.findViewById(R.id.text_answer_num);
		// Counts are first taken from the guess itself and replaced once applyAnswerAndComment
		// runs.
		updateAnswerCount(guess.rightCount + guess.wrongCount);
		commentRadio = (LinearLayout) inflated.findViewById(R.id.radio_comment);
		commentNumText = (TextView) inflated.findViewById(R.id.text_comment_num);
		updateCommentCount(guess.commentCount);

		answerRadio.setSelected(true);
		commentRadio.setSelected(false);
		starButton = (ImageButton) photoView.findViewById(R.id.btn_star);
		// The star shows only for a nonzero star value and is always hidden for episodes.
		if (guess.star == 0) {
			starButton.setVisibility(View.INVISIBLE);
		} else {
			starButton.setVisibility(View.VISIBLE);
		}
		if (isEpisode) {
			starButton.setVisibility(View.INVISIBLE);
		}
		starButton.setOnClickListener(this);
		answerRadio.setOnClickListener(this);
		commentRadio.setOnClickListener(this);

		list.addHeaderView(inflated, null, false);
		inflated = inflater.inflate(R.layout.list_item_more, list,
				false);
		footerView = inflated;
		footerText = (TextView) inflated.findViewById(R.id.text);
		footerProgress = (ProgressBar) inflated.findViewById(R.id.progress);

		inflated.setTag(Boolean.valueOf(false));
		list.addFooterView(footerView, null, true);
		emptyView = new View(mContext);

		emptyView.setBackgroundColor(getResources().getColor(
				R.color.yellow_bg));
		adapter = new AnswerAndCommentAdapter(this);
		list.setAdapter(adapter);
		list.getViewTreeObserver().addOnGlobalLayoutListener(
				new SquareLayoutListener(this, photoView));
		list.setOnItemClickListener(this);
		itemMenu = (PopupItemMenu) view.findViewById(R.id.list_item_menu);
		itemMenu.setVisibility(View.GONE);

		itemMenu.setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.btn_comment_open)).setOnClickListener(this);

		// Episode mode overrides the owner check above by hiding both buttons, and it disables the
		// photo.
		if (isEpisode) {
			moreButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);

			photoImage.setEnabled(false);
		}

	}

	/**
	 * Builds one span string from the answer's entries. Each entry is prefixed by CIRCLED_NUMBERS
	 * at its index and followed by a space. For [a, b] the text is prefix0 a, prefix1 b. Only the
	 * last entry is colored with the shared green span, and only when isRight is 0. A null answer
	 * or list clears the view; an empty list sets empty text.
	 */
	void renderAnswer(TextView textView, GuessAnswer.Answer answer) {
		if (answer == null || answer.answers == null) {
			textView.setText(null);
			return;
		}
		SpannableStringBuilder text = new SpannableStringBuilder();
		int count = answer.answers.size();
		for (int j = 0; j < count; j++) {
			int start = text.length();
			text.append(CIRCLED_NUMBERS[j])
					.append(answer.answers.get(j)).append(' ');
			int end = text.length();
			if (count == 1 + j && answer.isRight == 0) {
				text.setSpan(greenSpan, start, end,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		textView.setText(text);
	}

	/**
	 * Fast scroll is on only when the list for the current viewMode holds more than 30 items.
	 */
	private void updateFastScroll() {
		boolean fastScroll = true;
		if (viewMode == 0) {
			if (adapter.answers.size() <= 30) {
				fastScroll = false;
			}
		} else {
			if (adapter.comments.size() <= 30) {
				fastScroll = false;
			}
		}
		this.listView.setFastScrollEnabled(fastScroll);
	}

	private void updateAnswerCount(int count) {
		answerNumText.setText(String.valueOf(count));
	}

	/**
	 * Each known type code (100, 200, 300) sets a fixed question title. Any other value leaves the
	 * title text from the layout.
	 */
	private void bindTitle(View view) {
		if (titleText == null) {
			titleText = (TextView) view.findViewById(R.id.text_title);
		}
		switch (guess.type) {

		default:
			break;
		case 100:
			titleText.setText("猜：这是什么？");
			break;
		case 200:
			titleText.setText("猜：这是哪里？");
			break;
		case 300:
			titleText.setText("猜：价格？");
		}
		return;
	}

	/**
	 * Must run after onCreateView, since it writes into the header views. Both pages advance by
	 * one because the bundle carries the first page of answers and of comments. The guess is
	 * replaced here with the server copy.
	 */
	void applyAnswerAndComment(AnswerAndComment answerAndComment) {
		boolean moreComments;
		boolean moreAnswers;
		allAnswerCount = answerAndComment.allAnswerCount;
		commentCount = answerAndComment.commentCount;
		answerPage = 1 + answerPage;
		commentPage = 1 + commentPage;
		addAnswers(answerAndComment.allAnswers);
		addComments(answerAndComment.comments);
		guess = answerAndComment.guess;
		answerText.setText(guess.rightAnswer);
		upText.setText(String.valueOf(guess.upCount));
		downText.setText(String.valueOf(guess.downCount));
		updateCommentCount(commentCount);
		updateAnswerCount(allAnswerCount);

		moreComments = true;
		moreAnswers = false;
		// Each total is compared only with this batch's size. For example, 25 answers in total
		// with 20 received sets hasMoreAnswers; 12 comments with 12 received clears
		// hasMoreComments.
		if (allAnswerCount != answerAndComment.allAnswers.size()) {
			moreAnswers = true;
		}
		hasMoreAnswers = moreAnswers;
		if (commentCount == answerAndComment.comments.size()) {
			moreComments = false;
		}
		hasMoreComments = moreComments;
		updateFooter();
	}

	/**
	 * Shows one of three footer states for the current mode. When nothing more exists it shows the
	 * end text. When more exists and no task is running it shows the "needs more" text. While the
	 * mode's task field is non-null it shows the progress bar.
	 */
	final void updateFooter() {

		if (viewMode == 0) {
			if (!hasMoreAnswers) {
				footerText.setVisibility(View.VISIBLE);
				footerText.setText(R.string.no_more_answer);
				footerProgress.setVisibility(View.GONE);
				
			} else {
				footerText.setText(R.string.needs_more);
				if (answerLoadTask == null) {
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
				} else {
					footerText.setVisibility(View.GONE);
					footerProgress.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (!hasMoreComments) {
				footerText.setVisibility(View.VISIBLE);
				footerText.setText(R.string.no_more_comment);
				footerProgress.setVisibility(View.GONE);
			} else {
				footerText.setText(R.string.needs_more);
				if (commentLoadTask == null) {
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
				} else {
					footerText.setVisibility(View.GONE);
					footerProgress.setVisibility(View.VISIBLE);
				}
			}
		}
		footerView.requestLayout();
	}

	void delayScroll(int i) {
		// currently does nothing
	}

	/**
	 * Built lazily on the first showMorePopup call. The transparent background is set together
	 * with outside-touchable and focusable, so a touch outside the popup closes it.
	 */
	private void initPopup() {
		View root = getView().findViewById(R.id.root);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View popupView = inflater.inflate(R.layout.popup_guess_result,
				(ViewGroup) root, false);
		likeView = (TextView) popupView.findViewById(R.id.radio_like);
		likeView.setOnClickListener(this);
		reportView = (TextView) popupView.findViewById(R.id.radio_report);
		reportView.setOnClickListener(this);
		// MeasureSpec.EXACTLY with a size of 0
		popupView.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
		Resources resources = getResources();
		int width = resources
				.getDimensionPixelSize(R.dimen.popup_guess_result_width);
		int height = resources
				.getDimensionPixelSize(R.dimen.popup_guess_result_height);
		morePopup = new PopupWindow(popupView, width, height, true);
		morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		morePopup.setTouchable(true);
		morePopup.setOutsideTouchable(true);
	}

	/**
	 * GuessResultActivity calls this on every finger-down touch.
	 */
	public void dismissItemMenu() {
		itemMenu.dismiss();
	}

	/**
	 * Toggles the popup. Before that, the favorite entry's selected state and label are refreshed
	 * from guess.favorited.
	 */
	public void showMorePopup(View view) {
		if (morePopup == null) {
			initPopup();
		}
		if (guess != null) {
			likeView.setSelected(guess.favorited != 0);
			likeView.setText(guess.favorited == 0 ? "\u6536\u85CF\u8BE5\u9898"
					: "\u53D6\u6D88\u6536\u85CF");
		}
		if (morePopup.isShowing()) {
			morePopup.dismiss();
		} else {
			int xOff = getResources().getDimensionPixelSize(
					R.dimen.popup_menu_x_offset);
			int yOff = getResources().getDimensionPixelSize(
					R.dimen.popup_menu_y_offset);
			morePopup.showAsDropDown(view, xOff, yOff);
		}
	}

	/**
	 * Runs a CommentTask with the text as its only parameter.
	 */
	public void postComment(String text) {
		(new CommentTask(this)).parallelExecute(new String[] { text });
	}

	/**
	 * The adapter is notified only when answers are on screen; switching tabs in onClick notifies
	 * it anyway.
	 */
	public void addAnswers(List<GuessAnswer.Answer> list) {
		adapter.answers.addAll(list);
		if (viewMode == 0) {
			adapter.notifyDataSetChanged();
		}
		updateFastScroll();
	}

	/**
	 * Clears the comment list and then appends through addComments, so the notify and fast-scroll
	 * rules still apply.
	 */
	public void replaceComments(List<Comment> list) {
		adapter.comments.clear();
		addComments(list);
	}

	public void addComments(List<Comment> list) {
		adapter.comments.addAll(list);
		if (viewMode == 1) {
			adapter.notifyDataSetChanged();
		}
		updateFastScroll();
	}

	/**
	 * A bundled AnswerAndComment, as passed through newInstance or the activity's intent extras,
	 * is applied directly. Without one, AnswerAndCommentTask is started instead.
	 */
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		userSession = AccountStore.loadAccount(mContext);
		Bundle args = getArguments();
		AnswerAndComment answerAndComment;
		if (args != null) {
			answerAndComment = (AnswerAndComment) args
					.getSerializable(AnswerAndComment.class.getSimpleName());
		} else {
			answerAndComment = null;
		}
		if (answerAndComment == null) {
			(new AnswerAndCommentTask(this)).execute(new Void[0]);
		} else {
			applyAnswerAndComment(answerAndComment);
		}
	}

	/**
	 * Every click plays the click sound except a click on the portrait.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (id != R.id.image_portrait) {
			ActivityHelper.playClickSound(mContext);
		}
		switch (id) {
		case R.id.btn_cancel:
			getActivity().finish();
			break;
		case R.id.image_portrait:
			// The friend page opens only for a non-episode guess whose author is not the logged-in
			// user.
			if (!isEpisode && mLoginUser.userId != guess.createdBy.userId) {

				FriendActivity.start(getActivity(), guess.createdBy);
			}
			break;
		case R.id.btn_star:
			if (guess != null && guess.star == 1) {
				Toast.makeText(mContext, "精品题，答对可获得3枚金币", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.radio_answer:
			// Tapping the tab that is already active does nothing. Otherwise the mode changes, the
			// adapter is notified, tab selection is swapped and the footer is redrawn.
			if (viewMode == 0) {
				break;
			}
			delayScroll(800);
			viewMode = 0;
			adapter.notifyDataSetChanged();
			answerRadio.setSelected(true);
			commentRadio.setSelected(false);
			updateFooter();
			break;
		case R.id.radio_comment:
			if (viewMode == 1) {
				break;
			}
			delayScroll(800);
			viewMode = 1;
			adapter.notifyDataSetChanged();
			answerRadio.setSelected(false);
			commentRadio.setSelected(true);
			updateFooter();
			break;
		case R.id.btn_delete:
			(new DeleteGuessDialogFragment(this)).show(getFragmentManager(),
					"DeleteDialog");
			break;
		case R.id.btn_navi_more:
			showMorePopup(view);
			break;
		case R.id.list_item_menu:
			itemMenu.setVisibility(View.GONE);
			(new CommentDialogFragment(this)).show(
					getFragmentManager(), "CommentDialog");
			// Replying from the answer list counts as a comment; replying from the comment list
			// does not.
			isComment = viewMode == 0;
			break;
		case R.id.btn_comment_open:
			// The bottom button starts a fresh comment, clearing any reply target and floor hint
			// left by an earlier row tap.
			isComment = true;
			replyUserId = 0;
			replyHint = null;
			(new CommentDialogFragment(this)).show(
					getFragmentManager(), "CommentDialog");
			break;
		case R.id.text_up:
			(new VoteGuessTask(this)).execute(new Integer[] { Integer.valueOf(1) });
			break;
		case R.id.text_down:
			(new VoteGuessTask(this)).execute(new Integer[] { Integer.valueOf(0) });
			break;
		case R.id.radio_like:
			(new StarGuessTask(this)).execute(new Integer[] { Integer.valueOf(guess.favorited == 0 ? 1 : 0) });
			showMorePopup(view);
			break;
		case R.id.radio_report:
			// Closes the popup before the report dialog opens.
			showMorePopup(view);
			(new ReportReasonListFragment(this)).show(getFragmentManager(),
					"ReportDialogFragment");
			break;
		}
	}

	/**
	 * "param_is_episode" defaults to false and "param_episode_pic" may be absent. A single green
	 * span instance is created here and reused by renderAnswer.
	 */
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		userSession = AccountStore.loadAccount(mContext);
		guess = (Guess) getArguments().getSerializable("param_guess");
		isEpisode = getArguments().getBoolean("param_is_episode", false);
		episodePicUrl = getArguments().getString("param_episode_pic");

		greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
		imageLoader = new ImageLoader(mContext);
	}

	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.fragment_guess_result,
				viewgroup, false);
		initListView(view, layoutinflater);
		return view;
	}

	/**
	 * Each running load task is cancelled without interrupting it before the fragment goes away.
	 */
	public void onDestroy() {
		if (answerLoadTask != null && !answerLoadTask.isCancelled()) {
			answerLoadTask.cancel(false);

		}
		if (commentLoadTask != null && !commentLoadTask.isCancelled()) {
			commentLoadTask.cancel(false);
		}
		super.onDestroy();
	}

	/**
	 * With the three headers, list position 3 maps to index 0. Real rows have an id of 0 or more.
	 * HeaderViewListAdapter reports -1 for the footer, so the else branches handle footer taps.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// skip the three header views
		position -= 3;
		if (id >= 0L) {
			String hint = null;
			if (viewMode == 0) {
				// An answer reply targets the answer's author. A comment reply has no user id and
				// instead builds a floor hint from the comment's sequence.
				replyUserId = adapter.answers.get(position).user.userId;
			} else {
				replyUserId = 0L;
				hint = String.format(getString(R.string.to_floor),
						Integer.valueOf(adapter.comments.get(position).sequence));
			}
			replyHint = hint;
			showItemMenu(view, position);
		} else if (viewMode == 0) {
			// A footer tap loads the next page only when no load is running and more items exist;
			// duplicate taps are ignored.
			if (answerLoadTask == null && hasMoreAnswers) {
				answerLoadTask = new LoadAnswersTask(this);
				answerLoadTask.execute(new Integer[] { Integer.valueOf(answerPage) });
			}
		} else if (commentLoadTask == null && hasMoreComments) {
			commentLoadTask = new LoadCommentsTask(this);
			commentLoadTask.execute(new Integer[] { Integer.valueOf(commentPage) });
		}
	}

}
