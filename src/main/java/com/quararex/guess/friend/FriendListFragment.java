/*
 * Shows a list of users who follow, or are followed by, one user, chosen by view_mode. The mode,
 * id and name come from the arguments in onCreate. onCreateView sets the titles, the loading
 * footer and the adapter, and onActivityCreated loads the account and starts the first load. Retry
 * and load-more clicks call loadUsers again, and it runs FollowingLoadTask for mode 0 or
 * FollowerLoadTask for mode 1. users, page and total are shared fields for those tasks; total also
 * appears in the title.
 */
package com.quararex.guess.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.R;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.network.User;
import com.quararex.guess.widget.LoadingFooter;

import java.util.ArrayList;

public class FriendListFragment extends BaseFragment implements
        View.OnClickListener {

    private ListView listView;
    private TextView titleText;
    TextView emptyText;
    FriendListAdapter adapter;
    ArrayList<User> users;

    private int viewMode = 0;
    private String userName;
    long userId;
    AccountStore session;
    ImageLoader imageLoader;
    LoadingFooter footer;

    /**
     * page starts at 1 and total at 0, so the first title shows 0 until it is updated.
     */
    final int pageSize = 20;
    int page = 1;
    int total = 0;

    private FollowerLoadTask followerTask;
    private FollowingLoadTask followingTask;

    /**
     * Only modes 0 and 1 set any text; other modes leave both views unchanged.
     */
    final void updateTitles() {
        switch (viewMode) {
            case 0: {
                titleText.setText(String.format(
                                getString(R.string.title_following),
                                userName, total));
                emptyText.setText(String.format(
                                getString(R.string.empty_following),
                                userName));
                break;
            }
            case 1: {
                titleText.setText(String.format(
                                getString(R.string.title_follower),
                                userName, total));
                emptyText.setText(String.format(
                                getString(R.string.empty_follower),
                                userName));
                break;
            }
        }
    }

    /**
     * Both task fields are handed to TaskUtils.cancelTask first, whichever mode is active, and
     * then one new task is started.
     */
    private void loadUsers() {
        TaskUtils.cancelTask(followingTask);
        TaskUtils.cancelTask(followerTask);
        switch (viewMode) {
            case 0: {
                followingTask = new FollowingLoadTask(this);
                followingTask.execute(new Integer[0]);
                break;
            }
            case 1: {
                followerTask = new FollowerLoadTask(this);
                followerTask.execute(new Integer[0]);
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        session = AccountStore.loadAccount(mContext);

        loadUsers();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                getActivity().finish();
                break;
            case R.id.btn_home: {
                final Intent intent = new Intent(getActivity(), GuessMainActivity.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                break;
            }
            // Retry and load-more both go through loadUsers and change nothing else here.
            case R.id.btn_retry:
            case R.id.btn_loading_more:
                loadUsers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys match the extras that FriendListActivity.start puts in.
        viewMode = getArguments().getInt("view_mode");
        userId = getArguments().getLong("user_id");
        userName = getArguments().getString("user_name");

        imageLoader = new ImageLoader(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_list, null);
        titleText = (TextView) rootView.findViewById(R.id.text_title);
        emptyText = (TextView) rootView.findViewById(R.id.text_empty);
        // Runs before any load, so total is still 0 in the title.
        updateTitles();

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_home).setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setOnItemClickListener(new FriendItemClickListener(this));

        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        footer = new LoadingFooter(inflater, this);
        footer.showLoadMore();
        listView.addFooterView(footer.getView());

        adapter = new FriendListAdapter(this);
        listView.setAdapter(adapter);

        users = new ArrayList<User>();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(followerTask);
        TaskUtils.cancelTask(followingTask);

        // Both fields are set to null after cleanup, so any later use of them here would fail.
        if (users != null) {
            users.clear();
            users = null;
        }
        if (imageLoader != null) {
            imageLoader.release();
            imageLoader = null;
        }
    }
}
