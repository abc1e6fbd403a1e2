/*
 * Builds the publish form for a freshly taken photo, with a title and icon set by guess type, a
 * description, an answer, up to three hints revealed one at a time, and a row of friends to
 * invite. Submitting runs PublishTask, which calls publish() off the main thread to upload the
 * photo and fields and then invite the chosen friends. Friend picking (request code 0) and Weibo
 * authorization (request code 1) both return through onActivityResult. The authorization result
 * sets weiboPendingCheck, which PublishSuccessDialog reads to tick its share box. selectedUsers,
 * weiboPendingCheck and weiboCheckListener are package-visible so the helper classes in this
 * package can reach them.
 */
package com.quararex.guess.shot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.network.User;
import com.quararex.guess.timeline.FriendListChooserActivity;
import com.quararex.guess.timeline.PortraitContainer;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.StorageUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;

public class PublishFragment extends BaseFragment implements View.OnClickListener {

	// 100表示猜什么
	// 200表示猜哪里
	// 300表示猜价格
	private int type;
	private Context appContext;

	/**
	 * Copies the intent extras into the arguments, which is where onCreate reads TYPE; arguments
	 * survive recreation, unlike plain fields.
	 */
	public static PublishFragment fromIntent(Intent intent) {
		PublishFragment fragment = new PublishFragment();
		fragment.setArguments(intent.getExtras());
		return fragment;
	}

	/**
	 * resId names a form row, and the EditText is looked up inside that row, so every row must
	 * contain a child with id edit; the fragment's view must already exist.
	 */
	private String readInput(int resId) {
		return ((EditText) getView().findViewById(resId).findViewById(R.id.edit)).getEditableText()
				.toString().trim();
	}

	/**
	 * All rows share the same edit id, so each one is configured through its own row view; hint
	 * rows are labelled by appending 1, 2 or 3 to the hint label.
	 */
	private void setupFields(View rootView) {
		String hint = getString(R.string.text_limit_20);
		setupField(rootView.findViewById(R.id.description), getString(R.string.description), hint);

		View answer = rootView.findViewById(R.id.answer);
		setMaxLength(answer, 10);
		setupField(answer, getString(R.string.answer), getString(R.string.input_answer));
		// Price guesses get a numeric keyboard; this has to run after setupField, whose own
		// input-type call would otherwise overwrite it.
		if (type == 300) {
			((EditText) answer.findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		String hintLabel = getString(R.string.dialog_hint);
		setupField(rootView.findViewById(R.id.hint_0), hintLabel + 1, hint);
		setupField(rootView.findViewById(R.id.hint_1), hintLabel + 2, hint);
		setupField(rootView.findViewById(R.id.hint_2), hintLabel + 3, hint);
	}

	private void setMaxLength(View row, int maxLength) {
		EditText edit = (EditText) row.findViewById(R.id.edit);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	private void setupField(View row, String label, String hint) {
		((TextView) row.findViewById(R.id.text_label)).setText(label);
		((EditText) row.findViewById(R.id.edit)).setHint(hint);

		setTextInputType(row);
	}

	private void setTextInputType(View row) {
		EditText edit = (EditText) row.findViewById(R.id.edit);
		edit.setInputType(1073741829);
	}

	/**
	 * readInput already trims, so a whitespace-only answer counts as empty and blocks publishing
	 * with a toast.
	 */
	private boolean validateAnswer() {
		String answer = readInput(R.id.answer).trim();

		if (TextUtils.isEmpty(answer)) {
			Toast.makeText(mContext, R.string.answer_can_not_be_null, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Friends chosen for invitation, replaced whole by each chooser result; null until the first
	 * result arrives.
	 */
	ArrayList<User> selectedUsers;
	private ImageButton addButton;
	private PortraitContainer portraitContainer;
	private HorizontalScrollView scrollView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new LoadImageTask(this).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as backing out of the chooser, leave the current
		// selection and token untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				selectedUsers = (ArrayList<User>) data
						.getSerializableExtra("RESULT_SELECTED_IDS");

				// An empty or missing selection swaps the portrait strip back for the add button.
				if (selectedUsers != null && selectedUsers.size() != 0) {
					portraitContainer.setupPortraits(selectedUsers);
					addButton.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				break;

			case 1:
				String accessToken = data.getStringExtra("RESULT_TOKEN");
				long expiresTime = data.getLongExtra("RESULT_EXPIRE", 0);
				AppInitializer.saveToken(mContext, accessToken, expiresTime);
				// onActivityResult runs before the dialog's onResume, which reads and clears this
				// flag to tick the share box.
				weiboPendingCheck = true;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_portrait_container:
		case R.id.btn_add:
			// Unlike FriendPickerLauncher, this path does not send the current selection to the
			// chooser.
			Intent intent = new Intent(mContext, FriendListChooserActivity.class);
			intent.putExtra("PARAM_REQUEST_TYPE", 1);
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_cancel:
			showQuitDialog();
			break;
		case R.id.btn_ok:
			if (validateAnswer()) {
				new PublishTask(this).execute();
			}
			break;
		case R.id.add_hint:
			// Each tap reveals one more hint row, and the button hides itself after the third.
			boolean hasNext = showNextHint();
			if (!hasNext) {
				v.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("TYPE");
		appContext = mContext.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_publish, container, false);
		TextView titleView = (TextView) rootView.findViewById(R.id.text_title);
		ImageView typeImage = (ImageView) rootView.findViewById(R.id.image_type);
		// Each type sets a different level on the icon drawable; an unknown type leaves the title
		// and icon as inflated.
		switch (type) {
		case 300:
			titleView.setText(getString(R.string.guess_price));
			typeImage.getDrawable().setLevel(2);
			break;
		case 200:
			titleView.setText(getString(R.string.guess_where));
			typeImage.getDrawable().setLevel(0);
			break;
		case 100:
			titleView.setText(getString(R.string.guess_what));
			typeImage.getDrawable().setLevel(1);
			break;
		}

		setupFields(rootView);
		((Button) rootView.findViewById(R.id.add_hint)).setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.btn_ok)).setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.btn_cancel)).setOnClickListener(this);

		addButton = (ImageButton) rootView.findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		portraitContainer = (PortraitContainer) rootView.findViewById(R.id.portrait_container);
		portraitContainer.setImageDownloader(new ImageLoader(mContext));

		portraitContainer.setOnPortraitClickListener(new FriendPickerLauncher(this));
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll);
		return rootView;
	}

	/**
	 * Number of hint rows revealed so far, from 0 to 3.
	 */
	private int hintCount = 0;

	/**
	 * Reveals the row at index hintCount and returns whether another row remains. Starting from 0,
	 * the first call shows hint_0 and returns true; the third call shows hint_2, raises the count
	 * to 3 and returns false.
	 */
	private boolean showNextHint() {
		if (hintCount == 0) {
			getView().findViewById(R.id.hint_0).setVisibility(View.VISIBLE);
		} else if (hintCount == 1) {
			getView().findViewById(R.id.hint_1).setVisibility(View.VISIBLE);
		} else if (hintCount == 2) {
			getView().findViewById(R.id.hint_2).setVisibility(View.VISIBLE);
		}

		hintCount++;

		if (hintCount == 3) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Runs on PublishTask's background thread and blocks on network calls. All three hint rows are
	 * read whether revealed or not, so hidden rows send their current text.
	 */
	final AnswerResult publish() {
		String description = readInput(R.id.description);
		String answer = readInput(R.id.answer).trim();
		String[] hintTexts = new String[] { readInput(R.id.hint_0), readInput(R.id.hint_1),
				readInput(R.id.hint_2) };
		ArrayList<String> hintList = Lists.newArrayList();
		for (String hintText : hintTexts) {
			hintList.add(hintText);
		}
		String[] hints = hintList.toArray(new String[hintList.size()]);
		File imageFile = StorageUtils.getFile(appContext, "output.jpg");

		AccountStore account = AccountStore.loadAccount(mContext);
		AnswerResult result = NetworkUtils.create(account.userId, account.accessToken,
				imageFile.getAbsolutePath(), answer, type, description, hints);

		// On success, the stored login user is refreshed from the response before the invites go
		// out; the invite call's outcome is not checked and does not change the returned result.
		if (HttpResult.isExecuteSuccess(result)) {
			mLoginUser.copyFrom(result.data.user);
			if (selectedUsers != null && selectedUsers.size() != 0) {
				int count = selectedUsers.size();
				long[] userIds = new long[count];
				for (int i = 0; i < count; i++) {
					userIds[i] = selectedUsers.get(i).userId;
				}

				NetworkUtils.inviteGuesses(account.userId, account.accessToken,
						result.data.guess.guessId, userIds);
			}
		}
		return result;
	}

	boolean weiboPendingCheck = false;

	public void showQuitDialog() {
		new QuitDialog(this).show(getFragmentManager(), "QuitDialog");
	}

	/**
	 * Attached to the share checkbox in PublishSuccessDialog.
	 */
	CompoundButton.OnCheckedChangeListener weiboCheckListener = new WeiboCheckListener(this);
}
