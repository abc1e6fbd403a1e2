/*
 * Lets the user pick up to 10 people from a list and returns them to the hosting activity. The
 * adapter holds the selection. Selecting a row adds a portrait to a bottom bar, keyed by the row
 * position, and deselecting removes it. Clicking a portrait toggles that row back through
 * onClick(int). Setup follows lifecycle order: onCreate builds the adapter and reads the
 * arguments, onCreateView finds the bottom bar and portrait container, and onActivityCreated wires
 * the list and starts LoadFollowingTask.
 */
package com.quararex.guess.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.network.User;
import com.quararex.guess.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListChooserFragment extends BaseFragment implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener,
		OnPortraitClickListener {
	FriendListAdapter adapter;
	List<User> users;
	ImageLoader imageDownloader;
	ListView listView;
	ProgressBar progressBar;
	PortraitContainer portraitContainer;
	long ignoreId;
	private LoadFollowingTask loadTask;
	private View bottomBar;
	private int requestType;

	/**
	 * Animates only when the state changes. The bar slides down and the list padding is cleared
	 * when the last selection goes, and it slides up when the first selection arrives while the
	 * bar is hidden. Any other call leaves the bar as it is.
	 */
	final void updateBottomBar() {
		if (adapter.getSelectedCount() == 0 && bottomBar.getVisibility() == View.VISIBLE) {
			bottomBar.setAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.choose_friend_bottom_down));
			listView.setPadding(0, 0, 0, 0);
			bottomBar.setVisibility(View.INVISIBLE);
		} else if (adapter.getSelectedCount() != 0
				&& bottomBar.getVisibility() == View.INVISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.choose_friend_bottom_up);
			animation.setAnimationListener(new PaddingAnimationListener(this));
			bottomBar.setAnimation(animation);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The row position is the portrait's key, which lets removePortrait and portrait clicks find
	 * the same row.
	 */
	private void addPortrait(int position) {
		final User user = (User) adapter.getItem(position);
		portraitContainer.addPortrait(user, position);
		HorizontalScrollView scrollView = (HorizontalScrollView) bottomBar
				.findViewById(R.id.scroll);
		scrollView.postDelayed(new ScrollToEndRunnable(this, scrollView), 400);
	}

	private void removePortrait(int pos) {
		portraitContainer.removePortraitAt(pos);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
		this.listView = listView;
		portraitContainer.setImageDownloader(this.imageDownloader);
		portraitContainer.setOnPortraitClickListener(this);
		loadTask = new LoadFollowingTask(this);
		loadTask.execute(new Void[0]);
	}

	@Override
	public void onClick(int pos) {
		adapter.toggleSelection(pos);
		updateBottomBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			getActivity().finish();
			break;
		case R.id.btn_ok:
			// OK with nothing selected does nothing. requestType 0 returns ids and 1 returns User
			// objects, both under the same key. Any other value returns RESULT_OK with no extra.
			if (adapter.getSelectedUserIds().length == 0) {
				return;
			}
			Intent data = new Intent();
			if (requestType == 0)
				data.putExtra("RESULT_SELECTED_IDS", adapter
						.getSelectedUserIds());
			else if (requestType == 1)
				data.putExtra("RESULT_SELECTED_IDS", adapter.getSelectedUsers());

			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new FriendListAdapter(this);
		imageDownloader = new ImageLoader(mContext);
		Bundle args = getArguments();
		// Without arguments, ignoreId and requestType stay 0 and users stays null.
		if (args != null) {
			ignoreId = args.getLong("PARAM_IGNORE_ID", 0);
			requestType = args.getInt("PARAM_REQUEST_TYPE", 0);
			users = (ArrayList<User>) args.getSerializable("PARAM_USERS");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_friend,
				container, false);
		bottomBar = view.findViewById(R.id.bottom);
		portraitContainer = (PortraitContainer) view
				.findViewById(R.id.portrait_container);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		if (loadTask != null && !loadTask.isCancelled())
			loadTask.cancel(false);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cap applies only to adding. With 10 selected, an unselected row shows a toast, while
		// a selected row can still be deselected. A true result from toggleSelection is treated as
		// newly selected.
		if (!adapter.isSelected(position)
				&& adapter.getSelectedCount() == 10) {
			Toast.makeText(mContext, "最多可以选择10个好友", Toast.LENGTH_SHORT).show();
		} else {
			if (adapter.toggleSelection(position)) {
				addPortrait(position);
			} else {
				removePortrait(position);
			}
			updateBottomBar();
		}
	}
}
