/*
 * Backs a friend picker list, pairing a list of users with a set of selected row positions.
 * setData loads the users and rebuilds the selection. toggleSelection flips one position and
 * redraws. getView fills recycled rows with avatar, name and a check mark whose drawable level
 * shows selection. Selection is kept as indexes into users, so getSelectedUserIds and
 * getSelectedUsers are only correct while the list order stays as loaded. selectedPositions is
 * null until setData runs, so setData must come before any selection call.
 */
package com.quararex.guess.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.quararex.guess.R;
import com.quararex.guess.network.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class FriendListAdapter extends BaseAdapter {
    final FriendListChooserFragment fragment;
    List<User> users = new ArrayList<User>();
    LayoutInflater inflater;

    /**
     * Indexes into users rather than User objects; a position stays valid only while users keeps
     * its order.
     */
    HashSet<Integer> selectedPositions;

    public FriendListAdapter(FriendListChooserFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.mContext);
    }

    public void setData(List<User> list, ArrayList<Integer> selectedList) {
        // The selection is replaced on every call, while users below is appended to, not cleared.
        selectedPositions = new HashSet<Integer>();
        users.addAll(list);
        // A null selectedList simply leaves nothing selected.
        if (selectedList != null) {
            selectedPositions.addAll(selectedList);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public long[] getSelectedUserIds() {
        long[] selectedUserIds = new long[selectedPositions.size()];
        int i = 0;
        // HashSet iteration order is unspecified, so the returned ids do not follow list order.
        for (Integer position : selectedPositions) {
            selectedUserIds[i] = users.get(position).userId;
            i++;
        }
        return selectedUserIds;
    }

    public ArrayList<User> getSelectedUsers() {
        ArrayList<User> list = Lists.newArrayList();

        for (Integer position : selectedPositions) {
            list.add(users.get(position));
        }
        return list;
    }

    public boolean toggleSelection(int position) {
        boolean isSelected;
        if (selectedPositions.contains(position)) {
            // The int is autoboxed, because Set only has remove(Object), so this removes the value
            // rather than an index.
            selectedPositions.remove(position);
            isSelected = false;
        } else {
            selectedPositions.add(position);
            isSelected = true;
        }

        // The redraw updates the check mark level in getView for the toggled row.
        notifyDataSetChanged();
        return isSelected;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // A holder is built only for a freshly inflated row; a recycled row reuses the holder
        // stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_friend_list, parent, false);
            holder = new FriendViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.image_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.check = (ImageView) convertView.findViewById(R.id.image_check);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        User u = users.get(position);
        fragment.imageDownloader.loadAvatar(u.avatarUrl, holder.portrait, u.isMale());
        holder.name.setText(u.name);
        // The check drawable selects its look by level: 1 when this position is selected, 0
        // otherwise.
        holder.check.getDrawable().setLevel(selectedPositions.contains(position) ? 1 : 0);

        return convertView;
    }
}
