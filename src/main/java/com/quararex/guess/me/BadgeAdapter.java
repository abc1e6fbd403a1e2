/*
 * Feeds badge cells to a grid on MeFragment from whichever badge list the fragment currently
 * selects. getView recycles cells through a BadgeViewHolder kept in the view tag and draws each
 * badge according to its id. The more and close cells call back into the fragment to switch lists,
 * and notifyDataSetChanged picks the list before it refreshes.
 */
package com.quararex.guess.me;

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
    
    /**
     * Points at one of the fragment's lists rather than a copy. It stays null, and getCount
     * reports 0, until notifyDataSetChanged runs for the first time.
     */
    private ArrayList<Badge> badges;
    
    final MeFragment fragment;
    
    public BadgeAdapter(MeFragment fragment) {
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
        BadgeViewHolder holder;
        if (convertView == null) {
            holder = new BadgeViewHolder();
            holder.root = inflater.inflate(R.layout.grid_item_badge, parent, false);
            holder.picture = (ImageView) holder.root.findViewById(R.id.image_badge);
            holder.star = holder.root.findViewById(R.id.image_star);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups.
            holder.root.setTag(holder);
        } else {
            holder = (BadgeViewHolder) convertView.getTag();
        }

        Badge badge = badges.get(position);
        // A positive id is a real badge, and the star background's drawable level is set to
        // badge.star.
        if (badge.badgeId > 0) {
            holder.root.setVisibility(View.VISIBLE);
            fragment.imageLoader.loadImage(badge.picUrl, holder.picture);
            // The background and click handling are reset because a recycled cell may have been a
            // more or close button before.
            holder.picture.setBackgroundDrawable(new ColorDrawable(0));
            holder.picture.setOnClickListener(null);
            holder.picture.setClickable(false);
            holder.star.getBackground().setLevel(badge.star);
        } else if (badge.badgeId == -1000) {
            // An id of -1000 leaves an empty slot, and INVISIBLE still keeps its space in the
            // grid.
            holder.root.setVisibility(View.INVISIBLE);
        } else if (badge.badgeId == -1001) {
            holder.root.setVisibility(View.VISIBLE);
            holder.star.getBackground().setLevel(0);
            holder.picture.setImageDrawable(new ColorDrawable(0));
            holder.picture.setBackgroundResource(R.drawable.selector_btn_medal_more);
            // The -1001 and -1002 cells both end in toggleBadges through their listeners; only the
            // button art differs.
            holder.picture.setOnClickListener(new BadgeMoreClickListener(this));
        } else if (badge.badgeId == -1002) {
            holder.root.setVisibility(View.VISIBLE);
            holder.star.getBackground().setLevel(0);
            holder.picture.setImageDrawable(new ColorDrawable(0));
            holder.picture.setBackgroundResource(R.drawable.selector_btn_medal_close);
            holder.picture.setOnClickListener(new BadgeCloseClickListener(this));
        }

        return holder.root;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // The list is chosen again here, so a change to fragment.expanded takes effect on the next
        // refresh.
        if (fragment.expanded) {
            badges = fragment.allBadges;
        } else {
            badges = fragment.visibleBadges;
        }
        super.notifyDataSetChanged();
    }
}
