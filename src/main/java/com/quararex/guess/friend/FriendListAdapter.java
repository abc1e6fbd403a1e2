/*
 * Renders the fragment's shared users list as friend rows with an avatar, a name and a formatted
 * guess summary. The adapter keeps no list of its own. Loader tasks append to fragment.users and
 * then call notifyDataSetChanged.
 */
package com.quararex.guess.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.guess.R;
import com.quararex.guess.network.User;

final class FriendListAdapter extends BaseAdapter {

	final FriendListFragment fragment;
	private final LayoutInflater inflater;

	public FriendListAdapter(FriendListFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	/**
	 * Returns null when the list is null or the position is at or past its size; negative
	 * positions are not checked.
	 */
	public User getUser(int position) {
		return fragment.users != null && position < fragment.users.size() ?
				fragment.users.get(position) : null;
	}

	@Override
	public int getCount() {
		return fragment.users != null ? fragment.users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.getUser(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_friend, parent, false);
			holder = new FriendListViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.image_portrait);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_display_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.text_info);
			convertView.setTag(holder);
		} else {
			holder = (FriendListViewHolder) convertView.getTag();
		}

		// Unlike getUser, this indexes the list directly; the list view only asks for positions
		// below getCount.
		User user = fragment.users.get(position);
		fragment.imageLoader.loadAvatar(user.avatarUrl, holder.avatar, user.isMale());
		holder.nameView.setText(user.name);
		// The first format argument is total guesses, right plus wrong, e.g. 7 right and 3 wrong
		// give 10; the second is activeCount.
		holder.infoView.setText(String.format(fragment.getString(R.string.guess_info),
				user.rightCount + user.wrongCount, user.activeCount));

		return convertView;
	}

}
