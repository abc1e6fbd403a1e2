package com.quararex.guess.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.MessageResult;
import com.quararex.guess.network.Message;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.TaskUtils;

import java.util.ArrayList;

/**
 * The message tab: my messages (follows, replies, invitations, answers,
 * notices), newest first, and the friends' messages page (FriendMessageFragment).
 * MessageService announces new messages with NEW_MESSAGE_ACTION and their count
 * in EXTRA_MESSAGE_COUNT (the tab bar's badge); reading them here sets the count
 * back to 0.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    public static final String NEW_MESSAGE_ACTION = "com.quararex.guess.NEW_MESSAGE";
    public static final String EXTRA_MESSAGE_COUNT = "message_count";

    final ArrayList<Message> messages = new ArrayList<Message>();
    private MessageAdapter adapter;
    private TextView emptyView;
    private ImageLoader imageLoader;
    private MessageTask loadTask;

    /** Loads my messages again; they are read, so the new-message count goes back to 0. */
    public void requestRefresh() {
        if (getView() == null) {
            return;
        }
        LoginPrefs.setNewMessageCount(mContext, 0);
        Intent msg = new Intent(NEW_MESSAGE_ACTION);
        msg.putExtra(EXTRA_MESSAGE_COUNT, 0);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(msg);
        TaskUtils.cancelTask(loadTask);
        loadTask = new MessageTask();
        loadTask.parallelExecute();
    }

    private void showFriendMessages(boolean show) {
        Fragment page = getFragmentManager().findFragmentByTag("FriendMessageFragment");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (page != null) {
            ft.remove(page);
        }
        if (show) {
            ft.add(R.id.content, new FriendMessageFragment(), "FriendMessageFragment");
        }
        ft.commit();
        getView().findViewById(R.id.content).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        showFriendMessages(v.getId() == R.id.radio_friend_message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        view.findViewById(R.id.radio_my_message).setOnClickListener(this);
        view.findViewById(R.id.radio_friend_message).setOnClickListener(this);
        emptyView = (TextView) view.findViewById(R.id.text_empty);
        imageLoader = new ImageLoader(mContext);
        adapter = new MessageAdapter();
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(loadTask);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            requestRefresh();
        }
    }

    class MessageTask extends BackgroundTask<Void, Void, MessageResult> {
        @Override
        protected MessageResult doStuffInBackground(Void... params) {
            AccountStore account = AccountStore.loadAccount(mContext);
            return NetworkUtils.getMessages(account.userId, account.accessToken, 1, 20, 0, 0);
        }

        @Override
        protected void onPostExecute(MessageResult result) {
            if (getView() == null) {
                return;
            }
            if (!HttpResult.isExecuteSuccess(result)) {
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            messages.clear();
            if (result.data.messages != null) {
                messages.addAll(result.data.messages);
            }
            emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).messageId;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.list_item_message_me, parent, false);
            }
            Message m = messages.get(position);
            imageLoader.loadAvatar(m.user == null ? null : m.user.avatarUrl,
                    (ImageView) v.findViewById(R.id.image_portrait), m.user == null || m.user.isMale());
            ((TextView) v.findViewById(R.id.text_name)).setText(m.user == null ? "你拍我猜" : m.user.name);
            ((TextView) v.findViewById(R.id.text_info)).setText(m.text);
            return v;
        }
    }
}
