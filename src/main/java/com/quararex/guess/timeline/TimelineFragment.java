/*
 * Shows the login user's guess feed in a pull-to-refresh list and handles taps on its rows. The
 * refresh listener reloads the first page and adds the load-more footer once. Tapping the footer
 * runs LoadMoreTask for the next page. The tips and more buttons open one shared popup whose
 * meaning follows popupMode: card use in the tips mode, and @-friends, favourite and report in the
 * more mode. The tapped row index is stored in position, which the popup listener, dialogs and
 * background tasks read later, so it must be set before they run.
 */
package com.quararex.guess.timeline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.bitmap.ImageCache;
import com.quararex.guess.bitmap.ImageFetcher;
import com.quararex.guess.bitmap.ImageWorker;
import com.quararex.guess.friend.FriendActivity;
import com.quararex.guess.game.GuessResultActivity;
import com.quararex.guess.network.Guess;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.widget.RefreshableListView;

import java.util.List;

public class TimelineFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    RefreshableListView listView;
    GuessListAdapter adapter;

    private ImageLoader requestManager;
    /**
     * Number of the last loaded page. Refresh resets it to 1, and each footer tap increments it
     * before the request, so the first tap asks for page 2.
     */
    long page;
    /**
     * Footer inflated in onCreateView but only attached after the first successful refresh;
     * LoadMoreTask toggles its text and progress children.
     */
    View loadMoreView;
    ProgressBar progressBar;
    /**
     * True while a LoadMoreTask runs; onItemClick ignores footer taps while it is set.
     */
    boolean loadingMore;
    ImageButton refreshButton;
    /**
     * Starts true. The first successful refresh adds the footer and clears it, so the footer is
     * added only once.
     */
    boolean needsFooter;
    ImageWorker imageLoader;

    /**
     * useProperty cancels the previous task before starting a new one, and onDestroy cancels any
     * pending one.
     */
    private UsePropertyTask usePropertyTask;
    /**
     * Created lazily on the first show and reused for both popup modes.
     */
    PopupWindow popupWindow;
    /**
     * 0 for the tips popup and 1 for the more popup, set in onClick before the popup is shown.
     */
    int popupMode;
    /**
     * Adapter index of the row whose tips or more button was last tapped, read later by dialogs
     * and tasks.
     */
    int position;
    private TextView tipsCountView;
    private TextView answerCountView;

    /**
     * Starts a property-use request for the guess at position, cancelling any earlier request
     * without interrupting its thread. The task receives {propertyType, guessId} as Longs; for
     * example, type 0 on guess id 42 becomes {0L, 42L}.
     */
    void useProperty(int propertyType) {
        if (usePropertyTask != null) {
            usePropertyTask.cancel(false);
        }

        usePropertyTask = new UsePropertyTask(this);
        long guessId = adapter.getItemId(position);
        usePropertyTask.execute(new Long[]{(long) propertyType, guessId});
    }

    /**
     * Fills the shared popup for card use. It shows the counts of the first two entries in the
     * login user's properties list beside the hint card and answer card buttons.
     */
    private void showTipsPopup(View v) {
        showPopupAt(v);
        popupMode = 0;
        tipsCountView.setVisibility(View.VISIBLE);
        answerCountView.setVisibility(View.VISIBLE);
        tipsCountView.setText(String.valueOf(mLoginUser.properties.get(0).count));
        answerCountView.setText(String.valueOf(mLoginUser.properties.get(1).count));
        View contentView = popupWindow.getContentView();
        ImageView buyTips = (ImageView) contentView.findViewById(R.id.btn_shop_tips);
        buyTips.setImageResource(R.drawable.cai_pop_tips_ico_tips);
        // 设置文字内容
        TextView textBuyTips = (TextView) contentView.findViewById(R.id.text_shop_tips);
        textBuyTips.setText("提示卡");
        // 设置答案卡图片
        ImageView buyAnswer = (ImageView) contentView.findViewById(R.id.btn_shop_answer);
        buyAnswer.setImageResource(R.drawable.cai_pop_tips_ico_answer);
        // 设置答案卡文字
        TextView textBuyAnswer = (TextView) contentView.findViewById(R.id.text_shop_answer);
        textBuyAnswer.setText("答案卡");
        // 设置商城
        ImageView shopButton = (ImageView) contentView.findViewById(R.id.btn_shop);
        shopButton.setImageResource(R.drawable.cai_pop_tips_ico_shop);
    }

    /**
     * Used by both refresh and load-more. If the list's guesses end with id 57 the result is 57,
     * and an empty list gives 0.
     */
    final long getSinceId() {
        List<Guess> guesses = adapter.guesses;
        // 用于刷新时的since_id们需要从列表中的最后一条guess的id获取
        long sinceId = guesses.size() == 0 ? 0 : guesses.get(guesses.size() - 1).guessId;
        Log.d("guess", "since id:" + sinceId);
        return sinceId;
    }

    /**
     * Reuses the same three popup buttons for the more menu and hides the card counts. The
     * favourite icon comes from the row's favorited flag: 0 shows the normal icon, and any other
     * value shows the selected one.
     */
    private void showMorePopup(View v) {
        showPopupAt(v);
        tipsCountView.setVisibility(View.INVISIBLE);
        answerCountView.setVisibility(View.INVISIBLE);
        View contentView = popupWindow.getContentView();
        ImageView buyTips = (ImageView) contentView.findViewById(R.id.btn_shop_tips);
        buyTips.setImageResource(R.drawable.ic_at);
        // 设置文字内容
        TextView textBuyTips = (TextView) contentView.findViewById(R.id.text_shop_tips);
        textBuyTips.setText("@好友");
        // 设置收藏图片
        ImageView buyAnswer = (ImageView) contentView.findViewById(R.id.btn_shop_answer);
        Guess guess = (Guess) adapter.getItem(position);
        if (guess.favorited == 0) {
            buyAnswer.setImageResource(R.drawable.ic_favor_normal);
        } else {
            buyAnswer.setImageResource(R.drawable.ic_favor_selected);
        }
        // 设置收藏文字
        TextView textBuyAnswer = (TextView) contentView.findViewById(R.id.text_shop_answer);
        textBuyAnswer.setText("收藏");
        // 设置举报
        ImageView reportButton = (ImageView) contentView.findViewById(R.id.btn_shop);
        reportButton.setImageResource(R.drawable.ic_report);
    }

    private void setupRefreshListener() {
        listView.setRefreshListener(new TimelineRefreshListener(this));
    }

    /**
     * Places the popup below or above the tapped view, depending on the room above it. For
     * example, at density 2 with a 200 px popup height the threshold is 300 px. A view whose top
     * is above that gets the popup dropped below it with the configured offset. Otherwise the
     * popup is moved up by the offset, the popup height and the view's own height, so it sits
     * above the view.
     */
    private void showPopupAt(View v) {
        if (popupWindow == null) {
            createPopup();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int popupHeight = getResources().getDimensionPixelSize(R.dimen.popup_tips_height) +
                (int) (50 * getResources().getDisplayMetrics().density);
        int yOffset;
        if (location[1] < popupHeight) {
            yOffset = getResources().getDimensionPixelSize(R.dimen.popup_tips_menu_y_offset);
        } else {
            yOffset = -getResources()
                            .getDimensionPixelSize(R.dimen.popup_tips_menu_y_offset)
                    - getResources().getDimensionPixelSize(R.dimen.popup_tips_height)
                    - v.getHeight();
        }
        Log.d("geuss", "location:" + location[0] + " " + location[1]);
        int xOffset = getResources().getDimensionPixelSize(R.dimen.popup_tips_menu_x_offset);
        popupWindow.showAsDropDown(v, xOffset, yOffset);
    }

    private void createPopup() {
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_tips_menu, null, false);
        contentView.findViewById(R.id.btn_shop_tips).setOnClickListener(popupClickListener);
        contentView.findViewById(R.id.btn_shop_answer).setOnClickListener(popupClickListener);
        contentView.findViewById(R.id.btn_shop).setOnClickListener(popupClickListener);
        tipsCountView = (TextView) contentView.findViewById(R.id.text_tips_num);
        answerCountView = (TextView) contentView.findViewById(R.id.text_answer_num);
        // The window size is taken from the dimension resources below, not from this measurement.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));

        int width = getResources().getDimensionPixelSize(R.dimen.popup_tips_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_tips_height);
        // Create popup window
        popupWindow = new PopupWindow(contentView, width, height, true);
        // The transparent background together with outside touch lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * One instance is shared by all three popup buttons in both popup modes.
     */
    private View.OnClickListener popupClickListener = new TimelineButtonClickListener(this);

    /**
     * Passes the message under the "text" key that NoPropertyDialog.onCreate reads, and returns
     * the shown dialog to the caller.
     */
    NoPropertyDialog showNoPropertyDialog(String cardString) {
        NoPropertyDialog dialog = new NoPropertyDialog(this);
        Bundle args = new Bundle();
        args.putString("text", cardString);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "NoPropertyDialog");
        return dialog;
    }

    /**
     * The refresh button reaches this through onClick as well.
     */
    public void refresh() {
        listView.refresh();
    }

    /**
     * The hint is shown only while the fragment is resumed; otherwise the call does nothing.
     */
    void showHintDialog(String hint) {
        if (isResumed()) {
            HintDialog hintDialog = new HintDialog(this);
            Bundle args = new Bundle();
            args.putString("hint", hint);
            hintDialog.setArguments(args);
            hintDialog.show(getFragmentManager(), "HintDialog");
        }
    }

    /**
     * The adapter is attached here, after onCreate built it and onCreateView found the list. The
     * first refresh is posted 400 ms later through RefreshRunnable.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setAdapter(adapter);
        listView.postDelayed(new RefreshRunnable(this), 400);
    }

    /**
     * On an OK result, the ids under RESULT_SELECTED_IDS go to InviteFriendsTask, which targets
     * the guess at position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            long[] ids = data.getLongArrayExtra("RESULT_SELECTED_IDS");
            new InviteFriendsTask(this).execute(ids);
        }
    }

    /**
     * Button tags hold the row index. The more and tips cases store it in position before showing
     * the popup, while the monkey and portrait cases use only a local copy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh: {
                refresh();
            }
                break;
            case R.id.btn_more: {
                popupMode = 1;
                position = (Integer) v.getTag();
                showMorePopup(v);
            }
                break;

            case R.id.btn_tips: {
                popupMode = 0;
                position = (Integer) v.getTag();
                showTipsPopup(v);
            }
                break;

            case R.id.btn_monkey: {
                final int position = (Integer) v.getTag();
                final Guess guess = (Guess) adapter.getItem(position);

                // Guesses that can no longer be answered open the result screen and the others
                // open the answer screen; the two intents use different extra keys, param_guess
                // and PARAM_GUESS.
                if (guess.canGuess() == false) {
                    Intent intent = new Intent(mContext, GuessResultActivity.class);
                    intent.putExtra("param_guess", guess);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("PARAM_GUESS", guess);
                    startActivity(intent);
                }
            }
                break;

            case R.id.portrait_cover: {
                Intent intent = new Intent(mContext, FriendActivity.class);
                int position = (Integer) v.getTag();
                intent.putExtra("user", ((Guess) adapter.getItem(position)).createdBy);
                startActivity(intent);
            }
                break;
        }
    }

    /**
     * Builds the adapter and the image loading before any view exists. page starts at 1, and the
     * footer waits for the first successful refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new GuessListAdapter(this);
        requestManager = new ImageLoader(mContext);
        page = 1;
        needsFooter = true;

        // The image fetcher is bound to the adapter and uses a cache named images, with fade-in
        // turned off.
        imageLoader = new ImageFetcher(mContext, 600);
        imageLoader.setAdapter(adapter);
        imageLoader.setImageCache(ImageCache.create(getActivity(), "images"));
        imageLoader.setFadeIn(false);
        Log.e("guess", "Timeline created");
    }

    /**
     * The load-more footer is inflated against the list for its layout params but not attached
     * here; TimelineRefreshListener adds it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timeline, container, false);

        listView = (RefreshableListView) v.findViewById(R.id.list);
        loadMoreView = inflater.inflate(R.layout.timeline_load_more, listView, false);

        listView.setOnItemClickListener(this);
        setupRefreshListener();
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        refreshButton = (ImageButton) v.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        return v;
    }

    /**
     * Releases the request manager, cancels any pending property task and clears the image cache
     * before the superclass teardown runs.
     */
    @Override
    public void onDestroy() {
        if (requestManager != null) {
            requestManager.release();
        }

        if (usePropertyTask != null) {
            usePropertyTask.cancel(false);
        }

        if (imageLoader != null) {
            imageLoader.getImageCache().clearCache();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Load more
        if (id == -1 && loadingMore == false) {
            // A row id of -1 marks the footer. page is incremented before use, so the request
            // after a refresh asks for page 2 with 10 items. The increment happens even if that
            // request later fails.
            new LoadMoreTask(this).execute(new Long[]{mLoginUser.userId, ++page, 10L});
        }
    }

    /**
     * Redraws the rows each time the fragment resumes, so they show any change to the adapter's
     * guesses made meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        Log.d("guess", "onResume called.");
    }
}
