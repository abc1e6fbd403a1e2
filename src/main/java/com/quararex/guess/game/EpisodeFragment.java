/*
 * Shows the list of episodes in a grid, starting from a copy saved on the device and then running
 * EpisodeListTask, which is built with this fragment. The list lives in the package-visible field
 * episodes and is persisted as a single Java-serialized ArrayList in the app's private file
 * "adventures". When a detail screen returns an Episode with request code 0, its progress fields
 * are copied onto the entry at currentIndex, the grid is refreshed and the whole list is saved
 * again. Android calls onCreateView before onActivityCreated, so the list and adapter exist before
 * the load task starts.
 */
package com.quararex.guess.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.network.Episode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class EpisodeFragment extends BaseFragment implements View.OnClickListener {
	private final int pageIndex = 0;
	EpisodeAdapter adapter;
	ProgressBar progressBar;
	ImageLoader imageLoader;
	View emptyView;
	GridView gridView;
	ArrayList<Episode> episodes;
	AccountStore appSession;
	int currentIndex = 0;
	private EpisodeListTask loadTask;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The account, image loader and task all need mContext, which is why they are set up here
		// and not in a constructor.
		appSession = AccountStore.loadAccount(mContext);
		imageLoader = new ImageLoader(mContext);
		loadTask = new EpisodeListTask(this);
		// Started on every activity creation, so the task runs again even when the grid was
		// already filled from the saved file.
		loadTask.execute(new Integer[0]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK and non-null data updates the list; a cancel or
		// another request code leaves it untouched.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			final Episode episode = (Episode) data.getSerializableExtra("episode");
			// Copies rather than replaces, so the list keeps its own Episode object and only
			// leftCount, isNew and pass change; episodes.get throws if currentIndex is outside the
			// list.
			copyEpisodeState(episode, episodes.get(currentIndex));
			adapter.notifyDataSetChanged();
			saveEpisodes();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.getActivity().finish();
			break;
		case R.id.btn_help: {
			final Intent intent = new Intent(getActivity(), EpisodeHelpActivity.class);
			this.startActivity(intent);
		}
		default:
			break;
		}
	}
	
	EpisodeRuleDialog showIntroduceDialog(int index) {
		EpisodeRuleDialog dialog = new EpisodeRuleDialog(
				this);
		Bundle args = new Bundle();
		args.putInt("index", index);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), "EpisodeIntroduceDialog");
		return dialog;
	}

	/**
	 * Does nothing if either argument is null; other fields of the target episode are left as they
	 * were.
	 */
	public void copyEpisodeState(Episode detailData, Episode episode) {
		if (detailData != null && episode != null) {
			episode.leftCount = detailData.leftCount;
			episode.isNew = detailData.isNew;
			episode.pass = detailData.pass;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_episode, container,
				false);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_help).setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		emptyView = view.findViewById(R.id.text_empty);
		// The empty-state text starts hidden whatever the list holds.
		emptyView.setVisibility(View.GONE);
		gridView = (GridView) view.findViewById(R.id.grid);

		adapter = new EpisodeAdapter(this);
		// A new list is made on each view creation, then seeded from disk; a null or empty saved
		// list leaves it empty.
		episodes = new ArrayList<Episode>();
		ArrayList<Episode> savedEpisodes = loadEpisodes();
		if (savedEpisodes != null && savedEpisodes.size() > 0) {
			episodes.addAll(savedEpisodes);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new EpisodeItemClickListener(this));
		return view;
	}

	/**
	 * Overwrites the whole file on each call: the old file is deleted, recreated and the full list
	 * written. Write errors are printed and swallowed, so the caller never learns that saving
	 * failed.
	 */
	final void saveEpisodes() {
		final File file = new File(mContext.getFilesDir(), "adventures");
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(episodes);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist or when reading, deserializing or casting fails
	 * for any reason; callers must treat null the same as no saved episodes.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Episode> loadEpisodes() {
		File file = new File(mContext.getFilesDir(), "adventures");
		ArrayList<Episode> episodes = null;
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);
				episodes = (ArrayList<Episode>) ois
						.readObject();
				ois.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return episodes;
	}

}
