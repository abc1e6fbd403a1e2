package com.quararex.guess.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.network.Guess;
import com.quararex.guess.util.DisplayUtils;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.widget.ListLoadingFooter;

import java.util.ArrayList;

/**
 * A user's guesses page by page, three to a row: the ones made (view_mode 0,
 * of user_id), my favorites (1) or the ones I commented on (2).
 */
public class MeGuessesFragment extends BaseFragment implements View.OnClickListener {
    private static final int[] TITLES = { R.string.title_my_guess, R.string.title_my_favorite,
            R.string.title_my_comment };
    private static final int[] EMPTY_TEXTS = { R.string.empty_my_guess, R.string.empty_my_favorite,
            R.string.empty_my_comment };

    boolean modified;
    int viewMode;
    long userId;
    int order;
    int page = 1;
    int totalCount;
    int selectedPosition = -1;
    ArrayList<Guess> guesses = new ArrayList<Guess>();
    AccountStore account;
    ListLoadingFooter loadMoreFooter;
    BaseAdapter listAdapter;

    private String userName;
    private TextView titleView;
    private TextView emptyView;
    private GuessListTask loadTask;

    void loadMore() {
        TaskUtils.cancelTask(loadTask);
        loadTask = new GuessListTask(this);
        loadTask.execute(new Integer[] { 18, page });
    }

    void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void updateTitle() {
        String title = userName != null ? userName + "的题目" : getString(TITLES[viewMode]);
        titleView.setText(totalCount == 0 ? title : title + "(" + totalCount + ")");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        account = AccountStore.loadAccount(mContext);
        loadMore();
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_guesses, container, false);
        Bundle args = getArguments();
        viewMode = args.getInt("view_mode");
        userId = args.getLong("user_id");
        userName = args.getString("user_name");
        titleView = (TextView) view.findViewById(R.id.text_title);
        emptyView = (TextView) view.findViewById(R.id.lable_empty);
        emptyView.setText(EMPTY_TEXTS[viewMode]);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        loadMoreFooter = new ListLoadingFooter(inflater, this);
        listView.addFooterView(loadMoreFooter.getView(), null, false);
        GuessGridAdapter adapter = new GuessGridAdapter(this, guesses, mContext);
        adapter.setItemHeight(DisplayUtils.getColumnSize(getActivity(), 3));
        listAdapter = adapter;
        listView.setAdapter(adapter);
        updateTitle();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(loadTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a guess opened here: its favorite or comments may have changed
        if (selectedPosition != -1) {
            modified = true;
        }
    }
}
