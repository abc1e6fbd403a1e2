package com.quararex.guess.game;

import android.content.res.Resources;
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
import com.quararex.guess.network.AnswerAndCommit;
import com.quararex.guess.network.Comment;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.GuessAnswer;
import com.quararex.guess.widget.GuessTextView;
import com.quararex.guess.widget.PopupItemMenu;

import java.util.List;

public class GuessResultFragment extends BaseFragment implements
		android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {

	private static final char CIRCLED_NUMBERS[] = { 9312, 9313, 9314, 9315 };
	private AnswerAndCommentAdapter adapter;
	private int allAnswerCount;
	int answerPage;
	private TextView answerNumText;
	private LinearLayout answerRadio;
	private TextView answerText;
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
	private int lastMenuPosition;
	ListView listView;
	ImageLoader imageLoader;
	long replyUserId;
	private PopupWindow morePopup;
	private TextView likeView;
	private TextView reportView;
	boolean isReplying;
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
	int viewMode;
	int commentPage;

	public GuessResultFragment() {
		answerPage = 1;
		commentPage = 1;
		viewMode = 0;
		hasMoreAnswers = true;
		hasMoreComments = true;
		isEpisode = false;
	}

	public static GuessResultFragment newInstance(AnswerAndCommit commit) {
		GuessResultFragment guessresultfragment = new GuessResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(AnswerAndCommit.class.getSimpleName(), commit);
		bundle.putSerializable("param_guess", commit.guess);
		guessresultfragment.setArguments(bundle);
		return guessresultfragment;
	}

	void updateCommentCount(int i) {
		commentNumText.setText(String.valueOf(i));
	}

	private void showItemMenu(View view, int i) {
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) itemMenu
				.getLayoutParams();
		int j = view.getTop() + titleText.getHeight();
		if (j < 0) {
			j = 0;
		}
		int k = j + view.getHeight();
		if (k > listView.getBottom()) {
			j = listView.getBottom() - view.getHeight();
		}
		layoutparams.topMargin = j;
		if (viewMode == 1) {
			((TextView) itemMenu.findViewById(R.id.text)).setText(R.string.replay);
		} else {
			((TextView) itemMenu.findViewById(R.id.text)).setText(R.string.comment);
		}
		if (itemMenu.getVisibility() == 0) {
			if (lastMenuPosition != i) {
				itemMenu.requestLayout();
			} else {
				itemMenu.setVisibility(View.GONE);
			}
		} else {
			itemMenu.setAnimation(AnimationUtils.loadAnimation(mContext,android.R.anim.fade_in));
			itemMenu.setVisibility(View.VISIBLE);
		}
		lastMenuPosition = i;
	}

	private void initListView(View view, LayoutInflater inflater) {
		ImageView imageview;
		ImageView imageview1;
		ListView linearlayoutlistview;
		ImageButton button;
		ImageButton button1;
		GuessTextView guesstextview;
		GuessTextView guesstextview1;
		GuessTextView guesstextview2;
		View view1;
		View photoView;
		int i;
		int j;
		bindTitle(view);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		button = (ImageButton) view.findViewById(R.id.btn_delete);
		button1 = (ImageButton) view.findViewById(R.id.btn_navi_more);
		button.setOnClickListener(this);
		button1.setOnClickListener(this);
		if (guess.createdBy.userId == userSession.userId) {
			button.setVisibility(View.VISIBLE);
			button1.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.GONE);
			button1.setVisibility(View.VISIBLE);
		}
		linearlayoutlistview = (ListView) view
				.findViewById(R.id.list);
		listView = linearlayoutlistview;

		view1 = inflater.inflate(R.layout.big_photo_guess, linearlayoutlistview,
				false);
		photoView = view1;
		imageview = (ImageView) view1.findViewById(R.id.image_photo);
		imageLoader.displayImage(guess.picUrl, imageview);
		imageview1 = (ImageView) view1.findViewById(R.id.image_portrait);
		imageview1.setOnClickListener(this);
		imageview1.getDrawable().setLevel(2);

		if (isEpisode && !TextUtils.isEmpty(episodePicUrl)) {
			imageLoader.displayImage(episodePicUrl, imageview1);
		} else if (!TextUtils.isEmpty(guess.createdBy.avatarUrl)) {
			imageLoader.displayImage(guess.createdBy.avatarUrl, imageview1);
		} else if (guess.createdBy.gender.equals("m")) {
			imageview1.getDrawable().setLevel(0);
		} else {
			imageview1.getDrawable().setLevel(1);
		}

		guesstextview = (GuessTextView) view1.findViewById(R.id.text_hint);
		guesstextview.setText(guess.description);

		i = guess.rightCount + guess.wrongCount;
		allAnswerCount = i;
		if (i > 0) {
			j = (guess.rightCount * 100) / i;
		} else {
			j = 0;
		}

		guesstextview1 = (GuessTextView) view1.findViewById(R.id.text_guess_count);
		guesstextview2 = (GuessTextView) view1.findViewById(R.id.text_guess_right);
		guesstextview1.setText((new StringBuilder()).append("\u731C\u8FC7\uFF1A")
				.append(i).toString());
		guesstextview2.setText((new StringBuilder()).append("\u6B63\u786E\uFF1A")
				.append(j).append("%").toString());

		linearlayoutlistview.addHeaderView(view1, null, false);
		view1 = inflater.inflate(R.layout.header_fragment_guess_result,
				linearlayoutlistview, false);
		answerText = (GuessTextView) view1.findViewById(R.id.text_answer);
		upText = (TextView) view1.findViewById(R.id.text_up);
		downText = (TextView) view1.findViewById(R.id.text_down);

		upText.setOnClickListener(this);
		downText.setOnClickListener(this);
		linearlayoutlistview.addHeaderView(view1, null, false);

		view1 = inflater.inflate(R.layout.comment_radio, linearlayoutlistview,
				false);
		radioView = view1;
		answerRadio = (LinearLayout) view1.findViewById(R.id.radio_answer);
		answerNumText = (TextView) view1.findViewById(R.id.text_answer_num);
		updateAnswerCount(guess.rightCount + guess.wrongCount);
		commentRadio = (LinearLayout) view1.findViewById(R.id.radio_comment);
		commentNumText = (TextView) view1.findViewById(R.id.text_comment_num);
		updateCommentCount(guess.commentCount);

		answerRadio.setSelected(true);
		commentRadio.setSelected(false);
		starButton = (ImageButton) photoView.findViewById(R.id.btn_star);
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

		linearlayoutlistview.addHeaderView(view1, null, false);
		view1 = inflater.inflate(R.layout.list_item_more, linearlayoutlistview,
				false);
		footerView = view1;
		footerText = (TextView) view1.findViewById(R.id.text);
		footerProgress = (ProgressBar) view1.findViewById(R.id.progress);

		view1.setTag(Boolean.valueOf(false));
		linearlayoutlistview.addFooterView(footerView, null, true);
		emptyView = new View(mContext);

		emptyView.setBackgroundColor(getResources().getColor(
				R.color.yellow_bg));
		adapter = new AnswerAndCommentAdapter(this);
		linearlayoutlistview.setAdapter(adapter);
		linearlayoutlistview.getViewTreeObserver().addOnGlobalLayoutListener(
				new SquareLayoutListener(this, photoView));
		linearlayoutlistview.setOnItemClickListener(this);
		itemMenu = (PopupItemMenu) view.findViewById(R.id.list_item_menu);
		itemMenu.setVisibility(View.GONE);

		itemMenu.setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.btn_comment_open)).setOnClickListener(this);

		if (isEpisode) {
			button1.setVisibility(View.GONE);
			button.setVisibility(View.GONE);

			imageview.setEnabled(false);
		}

	}

	void renderAnswer(TextView textview, GuessAnswer.Answer answer) {
		if (answer == null || answer.answers == null) {
			textview.setText(null);
			return;
		}
		SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
		int i = answer.answers.size();
		for (int j = 0; j < i; j++) {
			int k = spannablestringbuilder.length();
			spannablestringbuilder.append(CIRCLED_NUMBERS[j])
					.append(answer.answers.get(j)).append(' ');
			int l = spannablestringbuilder.length();
			if (i == 1 + j && answer.isRight == 0) {
				spannablestringbuilder.setSpan(greenSpan, k, l,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		textview.setText(spannablestringbuilder);
	}

	static void access$800(GuessResultFragment fragment, TextView view, GuessAnswer.Answer answer) {
		fragment.renderAnswer(view, answer);
	}

	static void access$1100(GuessResultFragment fragment, AnswerAndCommit commit) {
		fragment.applyCommit(commit);
	}

	private void updateFastScroll() {
		boolean flag = true;
		if (viewMode == 0) {
			if (adapter.answers.size() <= 30) {
				flag = false;
			}
		} else {
			if (adapter.comments.size() <= 30) {
				flag = false;
			}
		}
		this.listView.setFastScrollEnabled(flag);
	}

	private void updateAnswerCount(int i) {
		answerNumText.setText(String.valueOf(i));
	}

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

	static void access$1500(GuessResultFragment fragment, int i) {
		fragment.updateCommentCount(i);
	}

	void applyCommit(AnswerAndCommit answerandcommit) {
		int i;
		boolean flag;
		boolean flag1;
		allAnswerCount = answerandcommit.allAnswerCount;
		commentCount = answerandcommit.commentCount;
		answerPage = 1 + answerPage;
		commentPage = 1 + commentPage;
		addAnswers(answerandcommit.allAnswers);
		addComments(answerandcommit.comments);
		guess = answerandcommit.guess;
		answerText.setText(guess.rightAnswer);
		upText.setText(String.valueOf(guess.upCount));
		downText.setText(String.valueOf(guess.downCount));
		updateCommentCount(commentCount);
		updateAnswerCount(allAnswerCount);

		i = allAnswerCount;
		flag = true;
		flag1 = false;
		if (i != answerandcommit.allAnswers.size()) {
			flag1 = true;
		}
		hasMoreAnswers = flag1;
		if (commentCount == answerandcommit.comments.size()) {
			flag = false;
		}
		hasMoreComments = flag;
		updateFooter();
	}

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

	private void initPopup() {
		View view = getView().findViewById(R.id.root);
		LayoutInflater layoutinflater = LayoutInflater.from(getActivity());
		View view1 = layoutinflater.inflate(R.layout.popup_guess_result,
				(ViewGroup) view, false);
		likeView = (TextView) view1.findViewById(R.id.radio_like);
		likeView.setOnClickListener(this);
		reportView = (TextView) view1.findViewById(R.id.radio_report);
		reportView.setOnClickListener(this);
		// MeasureSpec.EXACTLY with a size of 0
		view1.measure(1073741824, 1073741824);
		Resources resources = getResources();
		int i = resources
				.getDimensionPixelSize(R.dimen.popup_guess_result_width);
		int j = resources
				.getDimensionPixelSize(R.dimen.popup_guess_result_height);
		morePopup = new PopupWindow(view1, i, j, true);
		ColorDrawable colordrawable = new ColorDrawable(0);
		morePopup.setBackgroundDrawable(colordrawable);
		morePopup.setTouchable(true);
		morePopup.setOutsideTouchable(true);
	}

	static void access$2200(GuessResultFragment fragment, int i) {
		fragment.delayScroll(i);
	}

	public void dismissItemMenu() {
		itemMenu.dismiss();
	}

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
			int i = getResources().getDimensionPixelSize(
					R.dimen.popup_menu_x_offset);
			int j = getResources().getDimensionPixelSize(
					R.dimen.popup_menu_y_offset);
			morePopup.showAsDropDown(view, i, j);
		}
	}

	public void submitAnswer(String s) {
		(new CommentTask(this)).parallelExecute(new String[] { s });
	}

	public void addAnswers(List<GuessAnswer.Answer> list) {
		adapter.answers.addAll(list);
		if (viewMode == 0) {
			adapter.notifyDataSetChanged();
		}
		updateFastScroll();
	}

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

	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		userSession = AccountStore.loadAccount(mContext);
		Object obj = getArguments();
		AnswerAndCommit answerandcommit;
		if (obj != null) {
			answerandcommit = (AnswerAndCommit) ((Bundle) obj)
					.getSerializable(AnswerAndCommit.class.getSimpleName());
		} else {
			answerandcommit = null;
		}
		if (answerandcommit == null) {
			(new AnswerAndCommitTask(this)).execute(new Void[0]);
		} else {
			applyCommit(answerandcommit);
		}
	}

	public void onClick(View view) {
		int i = view.getId();
		if (i != R.id.image_portrait) {
			ActivityHelper.onViewClicked(mContext);
		}
		switch (i) {
		case R.id.btn_cancel:
			getActivity().finish();
			break;
		case R.id.image_portrait:
			if (!isEpisode && mLoginUser.userId != guess.createdBy.userId) {

				FriendActivity.start(getActivity(), guess.createdBy);
			}
			break;
		case R.id.btn_star:
			if (guess != null && guess.star == 1) {
				Toast.makeText(mContext, "精品题，答对可获得3枚金币", 0).show();
			}
			break;
		case R.id.radio_answer:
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
			(new GuessResultFragment$CommentDialogFragment(this)).show(
					getFragmentManager(), "CommentDialog");
			isReplying = viewMode == 0;
			break;
		case R.id.btn_comment_open:
			isReplying = true;
			replyUserId = 0;
			replyHint = null;
			(new GuessResultFragment$CommentDialogFragment(this)).show(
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
			showMorePopup(view);
			(new ReportReasonListFragment(this)).show(getFragmentManager(),
					"ReportDialogFragment");
			break;
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		userSession = AccountStore.loadAccount(mContext);
		guess = (Guess) getArguments().getSerializable("param_guess");
		isEpisode = getArguments().getBoolean("param_is_episode", false);
		episodePicUrl = getArguments().getString("param_episode_pic");

		int i = getResources().getColor(R.color.green);
		greenSpan = new ForegroundColorSpan(i);
		imageLoader = new ImageLoader(mContext);
	}

	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.fragment_guess_result,
				viewgroup, false);
		initListView(view, layoutinflater);
		return view;
	}

	public void onDestroy() {
		if (answerLoadTask != null && !answerLoadTask.isCancelled()) {
			answerLoadTask.cancel(false);

		}
		if (commentLoadTask != null && !commentLoadTask.isCancelled()) {
			commentLoadTask.cancel(false);
		}
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// skip the three header views
		i -= 3;
		if (l >= 0L) {
			String s = null;
			if (viewMode == 0) {
				replyUserId = ((GuessAnswer.Answer) adapter.answers.get(i)).user.userId;
			} else {
				replyUserId = 0L;
				s = String.format(getString(R.string.to_floor),
						Integer.valueOf(((Comment) adapter.comments.get(i)).sequence));
			}
			replyHint = s;
			showItemMenu(view, i);
		} else if (viewMode == 0) {
			if (answerLoadTask == null && hasMoreAnswers) {
				answerLoadTask = new LoadAnswersTask(this);
				answerLoadTask.start(new Integer[] { Integer.valueOf(answerPage) });
			}
		} else if (commentLoadTask == null && hasMoreComments) {
			commentLoadTask = new LoadCommentsTask(this);
			commentLoadTask.start(new Integer[] { Integer.valueOf(commentPage) });
		}
	}

}
