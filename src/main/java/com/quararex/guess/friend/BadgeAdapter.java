/*
 * Feeds a grid of badge cells from one of two lists owned by the fragment. Each
 * notifyDataSetChanged call picks the list again, using the fragment's expanded flag. Each cell is
 * drawn according to its badge id. Positive ids show an icon and a star level. The reserved ids
 * -1000, -1001 and -1002 give a hidden spacer, a more cell and a close cell. The more and close
 * cells install listeners that call the fragment's toggleExpand.
 */
package com.quararex.guess.friend;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quararex.guess.R;
import com.quararex.guess.network.Badge;

import java.util.ArrayList;

final class BadgeAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	final FriendFragment fragment;
	/**
	 * Stays null until the first notifyDataSetChanged call; getCount reports 0 until then.
	 */
	private ArrayList<Badge> badges;

	public BadgeAdapter(FriendFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	@Override
	public int getCount() {
		return badges != null ? badges.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell carries its holder as its tag, so the view lookups run only once per
		// inflated cell.
		BadgeViewHolder holder = null;
		if (convertView == null) {
			holder = new BadgeViewHolder();
			holder.root = inflater.inflate(
					R.layout.grid_item_badge, parent, false);
			holder.icon = (ImageView)holder.root.findViewById(R.id.image_badge);
			holder.star = holder.root.findViewById(R.id.image_star);
			holder.root.setTag(holder);
		} else {
			holder = (BadgeViewHolder)convertView.getTag();
		}
		
		Badge badge = badges.get(position);
		// Only positive ids are real badges; a zero or unlisted negative id matches no branch and
		// leaves a recycled cell showing whatever it last held.
		if (badge.badgeId > 0) {
			holder.root.setVisibility(View.VISIBLE);
			fragment.imageLoader.loadImage(badge.picUrl , holder.icon);
			// Clearing the background and listener matters because the view may be recycled from a
			// more or close cell that set both.
			holder.icon.setBackgroundDrawable(new ColorDrawable(0));
			holder.icon.setOnClickListener(null);
			holder.icon.setClickable(false);
			// The star background's drawable level is set to the star count, e.g. star 3 gives
			// level 3, so the background must be a level-aware drawable.
			holder.star.getBackground().setLevel(badge.star);
		} else if (badge.badgeId == -1000) {
			// empty placeholder cell
			holder.root.setVisibility(View.INVISIBLE);
		} else if (badge.badgeId == -1001) {
			// "more" cell that expands the badge list
			holder.root.setVisibility(View.VISIBLE);
			// Level 0 clears any stars left by a recycled badge cell.
			holder.star.getBackground().setLevel(0);
			holder.icon.setImageDrawable(new ColorDrawable(0));
			holder.icon.setBackgroundResource(R.drawable.selector_btn_medal_more);
			holder.icon.setOnClickListener(new MoreBadgeClickListener(this));
		} else if (badge.badgeId == -1002) {
			// "close" cell that collapses the badge list
			holder.root.setVisibility(View.VISIBLE);
			holder.star.getBackground().setLevel(0);
			holder.icon.setImageDrawable(new ColorDrawable(0));
			holder.icon.setBackgroundResource(R.drawable.selector_btn_medal_close);
			holder.icon.setOnClickListener(new CloseBadgeClickListener(this));
		}
		
		return holder.root;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The list is swapped before super.notifyDataSetChanged so the redraw reads the chosen
		// list; fragment.expanded must already hold its new value.
		if (fragment.expanded) {
			badges = fragment.badgeRows;
		} else {
			badges = fragment.badges;
		}
		super.notifyDataSetChanged();
	}	

}
