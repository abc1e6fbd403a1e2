/*
 * Searches users by name and lists the results; picking one opens FriendActivity for that user.
 * onActivityCreated starts SuggestUserTask to fill the list before any search. The search button
 * trims the input, rejects an empty value with a toast, cancels any earlier SearchUserTask, hides
 * the keyboard and starts a new search. resultAdapter is made in onCreate and attached in
 * onCreateView, and both tasks get this fragment.
 */
package com.quararex.guess.friend;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;

public class FriendSearchFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchInput;
    ProgressBar progress;
    ImageButton searchButton;

    private SearchUserTask searchTask;
    FriendSearchAdapter resultAdapter;
    private SuggestUserTask initTask;

    private void search() {
        // Trimmed, so input made only of spaces counts as empty and shows the toast.
        String keyword = searchInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(mContext, "请输入要搜索的名字", Toast.LENGTH_SHORT).show();
            return;
        }

        if (searchTask != null) {
            // Passing false asks the earlier search to stop without interrupting it.
            searchTask.cancel(false);
        }

        ((InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

        searchTask = new SearchUserTask(this);
        searchTask.execute(new String[] { keyword });
    }

    private void bindClick(View root, int id) {
        root.findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTask = new SuggestUserTask(this);
        // Called with no arguments; the task works from the fragment passed to it.
        initTask.execute(new Void[0]);
    }

    @Override
    public void onClick(View view) {
        // Plays for every click, even ones that match no case.
        ActivityHelper.playClickSound(mContext);
        switch (view.getId()) {
            case R.id.btn_cancel:
                getActivity().finish();
                break;
            case R.id.btn_search:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made here rather than in onCreateView, so the same adapter and its users survive view
        // recreation.
        resultAdapter = new FriendSearchAdapter(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_friends,
                container, false);

        bindClick(view, R.id.btn_search);
        bindClick(view, R.id.btn_cancel);

        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(resultAdapter);
        list.setOnItemClickListener(this);

        searchInput = (EditText) view.findViewById(R.id.edit_name);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        searchButton = (ImageButton) view.findViewById(R.id.btn_search);
        return view;
    }

    @Override
    public void onDestroy() {
    	// Both tasks are cancelled and the adapter's users cleared before the superclass teardown.
    	if (initTask != null) {
    		initTask.cancel(false);
    	}
        if (searchTask != null) {
            searchTask.cancel(false);
        }
        if (resultAdapter != null) {
            resultAdapter.clearUsers();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Opens a profile only for a position where getUser returns a user.
        if (resultAdapter.getUser(pos) != null) {
            FriendActivity.start(getActivity(), resultAdapter.getUser(pos));
        }
    }
}
