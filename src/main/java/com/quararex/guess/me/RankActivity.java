package com.quararex.guess.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseActivity;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.FriendListResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.network.User;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.TaskUtils;

import java.util.ArrayList;

/**
 * The leaders (PARAM_TYPE 0 the wise: right answers, 1 the contributors:
 * guesses made, 2 the rich: gold), of all time or of today.
 */
public class RankActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TITLES = { R.string.rank_wise, R.string.rank_contribute, R.string.rank_rich };

    final ArrayList<User> users = new ArrayList<User>();
    int type;
    boolean today;
    private RankAdapter adapter;
    private TextView emptyView;
    private ImageLoader imageLoader;
    private RankTask loadTask;

    private void load() {
        TaskUtils.cancelTask(loadTask);
        loadTask = new RankTask();
        loadTask.parallelExecute();
    }

    @Override
    public void onClick(View v) {
        today = v.getId() == R.id.radio_today;
        load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rank);
        type = getIntent().getIntExtra("PARAM_TYPE", 0);
        ((TextView) findViewById(R.id.text_title)).setText(TITLES[type]);
        findViewById(R.id.radio_all).setOnClickListener(this);
        findViewById(R.id.radio_today).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.text_empty);
        imageLoader = new ImageLoader(this);
        adapter = new RankAdapter();
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(loadTask);
        imageLoader.release();
    }

    class RankTask extends BackgroundTask<Void, Void, FriendListResult> {
        @Override
        protected FriendListResult doStuffInBackground(Void... params) {
            AccountStore account = AccountStore.loadAccount(RankActivity.this);
            return NetworkUtils.getLeaders(account.userId, account.accessToken, type, today);
        }

        @Override
        protected void onPostExecute(FriendListResult result) {
            if (!HttpResult.isExecuteSuccess(result)) {
                Toast.makeText(RankActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            users.clear();
            if (result.data != null) {
                users.addAll(result.data);
            }
            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    class RankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return users.get(position).userId;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(RankActivity.this).inflate(R.layout.list_item_rank, parent, false);
            }
            User user = users.get(position);
            imageLoader.loadAvatar(user.avatarUrl, (ImageView) v.findViewById(R.id.image_portrait), user.isMale());
            ((TextView) v.findViewById(R.id.text_rank)).setText(String.valueOf(user.rank));
            ((TextView) v.findViewById(R.id.text_name)).setText(user.name);
            String info;
            if (type == 0) {
                info = "猜对" + user.rightCount + "题";
            } else if (type == 1) {
                info = "出题" + user.activeCount + "道";
            } else {
                info = (today ? user.todayGold : user.gold) + "金币";
            }
            ((TextView) v.findViewById(R.id.text_info)).setText(info);
            return v;
        }
    }
}
