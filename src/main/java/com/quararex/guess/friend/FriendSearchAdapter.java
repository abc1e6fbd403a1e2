/*
 * Shows search or suggestion results as friend rows from its own list. It draws avatars with its
 * own ImageLoader, built from the fragment's context. setUsers replaces the list and refreshes the
 * view. clearUsers empties the list and the loader's cache but does not notify, leaving the
 * refresh to the caller.
 */
package com.quararex.guess.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.quararex.guess.R;
import com.quararex.guess.network.User;
import com.quararex.guess.util.ImageLoader;

import java.util.List;

final class FriendSearchAdapter extends BaseAdapter {
	final FriendSearchFragment fragment;
	LayoutInflater inflater;
	List<User> users;
	ImageLoader imageLoader;

	public FriendSearchAdapter(FriendSearchFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.mContext);
		imageLoader = new ImageLoader(fragment.mContext);
		// Starts as an empty list, so users is non-null and getCount is 0 before any results
		// arrive.
		users = Lists.newArrayList();
	}

	/**
	 * Unlike the friend list adapter, an out-of-range position throws IndexOutOfBoundsException
	 * instead of returning null.
	 */
	public User getUser(int position) {
		return users.get(position);
	}

	public void clearUsers() {
		if (users != null) {
			users.clear();
		}

		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}

	public void setUsers(List<User> newUsers) {
		// Entries are copied into the existing list rather than keeping newUsers, so later changes
		// to the caller's list do not show here; a null argument leaves the list empty.
		users.clear();
		if (newUsers != null)
			users.addAll(newUsers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getUser(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from userId, so a row's id follows its user rather than its position.
		return users.get(position).userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_friend, parent,
					false);
			holder = new SearchViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.image_portrait);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_display_name);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.text_info);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		User user = users.get(position);
		imageLoader.loadAvatar(user.avatarUrl, holder.avatar, user.isMale());
		holder.nameView.setText(user.name);
		// Same summary as the friend list: right plus wrong count, then activeCount.
		holder.infoView.setText(String.format(fragment.getString(R.string.guess_info),
				user.rightCount + user.wrongCount, user.activeCount));
		return convertView;
	}
}
