/*
 * Feeds the episode grid from the fragment's episodes list, which it reads on every call rather
 * than holding a copy. Each cell shows the episode image, name, star level and a new badge. The
 * cell's views are cached in an EpisodeViews tag so that recycled cells skip the lookups.
 */
package com.quararex.guess.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.guess.R;
import com.quararex.guess.network.Episode;

final class EpisodeAdapter extends BaseAdapter {

	final EpisodeFragment fragment;

	private final LayoutInflater inflater;

	public EpisodeAdapter(EpisodeFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	/**
	 * Returns null when the list is missing or the position is at or past its end; negative
	 * positions are not checked.
	 */
	public Episode getEpisode(int position) {
		return fragment.episodes != null
				&& position < fragment.episodes.size() ? fragment.episodes
				.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragment.episodes != null ? fragment.episodes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEpisode(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		EpisodeViews views;

		if (v == null) {
			v = inflater.inflate(R.layout.grid_item_episode, parent, false);
			views = new EpisodeViews();
			views.icon = (ImageView) v.findViewById(R.id.img_episode);
			views.titleView = (TextView) v.findViewById(R.id.text_name);
			views.newBadgeView = v.findViewById(R.id.img_new);
			views.starView = v.findViewById(R.id.img_star);
			v.setTag(views);
		} else {
			views = (EpisodeViews) v.getTag();
		}

		// Unlike getEpisode, this indexes the list directly and relies on position being below
		// getCount.
		Episode episode = fragment.episodes.get(position);
		fragment.imageLoader.loadImage(episode.picUrl, views.icon);

		// The icon's drawable level is 0 when leftCount is 0 and 1 otherwise; for example, a
		// leftCount of 3 gives level 1.
		views.icon.getDrawable().setLevel(episode.leftCount == 0 ? 0 : 1);

		views.titleView.setText(episode.name);

		views.starView.getBackground().setLevel(episode.pass);

		// Only isNew equal to 1 shows the badge. INVISIBLE rather than GONE keeps its space, so
		// recycled cells keep the same layout.
		if (episode.isNew == 1) {
			views.newBadgeView.setVisibility(View.VISIBLE);
		} else {
			views.newBadgeView.setVisibility(View.INVISIBLE);
		}

		return v;
	}

}
