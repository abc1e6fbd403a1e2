/*
 * Shows one user's profile: header fields, follow button, counts, up to six guess thumbnails and a
 * badge grid that animates between a collapsed and an expanded height. onCreate reads the User
 * from the arguments. onCreateView finds the views and binds only the header, and
 * onActivityCreated loads the avatar and starts LoadUserTask. bindUser with basicOnly false,
 * loadBadges and updatePhotoRows fill in the rest from user and guesses. The badge lists, the two
 * heights and the expanded flag are shared between loadBadges, applyGridHeight and toggleExpand.
 */
package com.quararex.guess.friend;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.DisplayUtils;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.me.MeGuessesActivity;
import com.quararex.guess.network.Badge;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.User;

import java.util.ArrayList;

public class FriendFragment extends BaseFragment implements View.OnClickListener {

    private ImageView portrait;
    private Button followButton;
    private TextView createLabel, createCountText, followingText, followerText;
    /**
     * Created in onCreateView; updatePhotoRows shows at most its first six entries.
     */
    ArrayList<Guess> guesses;
    View imageRow1, imageRow2, loadMoreRow;
    /**
     * Set in onCreateView by comparing the account id with the shown user's id.
     */
    private boolean isSelf = false;

    User user;
    ImageLoader imageLoader;
    AccountStore session;
    ProgressBar progress;

    GridView badgeGrid;
    /**
     * badges holds the collapsed row: at most 8 badges, plus a marker cell when there are more.
     * badgeRows holds the expanded rows, 9 cells each. Both are created in onCreate.
     */
    ArrayList<Badge> badges, badgeRows;
    BadgeAdapter badgeAdapter;

    /**
     * Pixel heights for the two grid states; 0 gives the grid no height.
     */
    private int collapsedHeight = 0;
    private int expandedHeight = 0;
    /**
     * Flipped by toggleExpand and read by applyGridHeight to pick the height.
     */
    boolean expanded = false;
    private int animDuration;

    private FollowTask followTask;
    private LoadUserTask loadTask;

    /**
     * Needs badgeGrid from onCreateView and the lists from onCreate, so it can only run after
     * both.
     */
    final void loadBadges() {
        int rowHeight = getResources().getDimensionPixelSize(R.dimen.badge_item_height);
        // Without badges the collapsed height is 0, so the grid takes no space.
        if (user.badges == null || user.badges.size() <= 0) {
            collapsedHeight = 0;
        } else {
            collapsedHeight = rowHeight * 1;
            badges.clear();
            // With 12 badges, the collapsed row gets badges 0 to 7 followed by a Badge(-1001)
            // marker, which makes 9 cells.
            if (user.badges.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    badges.add(user.badges.get(i));
                }
                badges.add(new Badge(-1001));
            } else {
                badges.addAll(user.badges);
            }
        }
        // The expanded list is only built when there are more badges than fit in one row.
        if (user.badges == null || user.badges.size() <= 8) {
            expandedHeight = 0;
        } else {
            badgeRows.clear();
            // Ceiling division by 8. With 12 badges this gives (12+7)/8 = 2 rows, expandedHeight =
            // 2 × rowHeight and totalCount = 18 cells.
            int rowCount = (user.badges.size() + 7) / 8;
            expandedHeight = rowHeight * rowCount;
            int totalCount = rowCount * 9;
            // Each row holds 8 badges followed by one control cell.
            for (int i = 1, j = 0; i <= totalCount; i++) {
                // Every ninth cell closes a row. Only the first row's closing cell is
                // Badge(-1002); later rows and slots past the last badge get Badge(-1000). With 12
                // badges, cells 1–8 hold badges 0–7, cell 9 is -1002, cells 10–13 hold badges
                // 8–11, and cells 14–18 are -1000.
                if (i % 9 == 0) {
                    if (i == 9) {
                        badgeRows.add(new Badge(-1002));
                    } else {
                        badgeRows.add(new Badge(-1000));
                    }
                } else {
                    if (user.badges.size() > j) {
                        badgeRows.add(user.badges.get(j++));
                    } else {
                        badgeRows.add(new Badge(-1000));
                    }
                }
            }
        }

        animDuration = getResources()
                .getInteger(android.R.integer.config_shortAnimTime);

        // A new adapter is installed on each call, after both lists are filled.
        badgeAdapter = new BadgeAdapter(this);
        badgeGrid.setAdapter(badgeAdapter);

        // Keeps the grid height in step with the current expanded flag.
        applyGridHeight();
        setupGridTouch();
    }

    private void applyGridHeight() {
        ViewGroup.LayoutParams params = badgeGrid.getLayoutParams();
        if (expanded) {
            params.height = expandedHeight;
        } else {
            params.height = collapsedHeight;
        }
        badgeGrid.setLayoutParams(params);
    }

    private void setupGridTouch() {
        // Move events on the grid are consumed, so it cannot be dragged or scrolled.
        badgeGrid.setOnTouchListener(new BadgeTouchListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        session = AccountStore.loadAccount(mContext);
        imageLoader = new ImageLoader(mContext);
        // If there is no avatar URL, the placeholder drawable's level selects the gender image: 0
        // for male, 1 for female.
        if (!TextUtils.isEmpty(user.avatarUrl)) {
            imageLoader.loadImage(user.avatarUrl, portrait);
        } else {
            portrait.getDrawable().setLevel(user.isMale() ? 0 : 1);
        }

        // Started with no parameters; the task gets the fragment itself instead.
        loadTask = new LoadUserTask(this);
        loadTask.execute(new Integer[0]);
    }

    /**
     * Returns at once on a null root or user. With basicOnly true, only the header fields are set.
     */
    final void bindUser(View root, User user, boolean basicOnly) {
        if (root == null || user == null)
            return;
        TextView titleText = (TextView) root.findViewById(R.id.text_title);
        titleText.setText(user.name);

        // Index 2 of getCompoundDrawables is the right-hand drawable. A gender of exactly "m"
        // gives level 0, and any other value gives level 1.
        if (user.gender.equals("m")) {
            titleText.getCompoundDrawables()[2].setLevel(0);
        } else {
            titleText.getCompoundDrawables()[2].setLevel(1);
        }
        ((TextView) root.findViewById(R.id.text_money)).setText("金币:"
                + user.gold);

        if (TextUtils.isEmpty(user.avatarUrl)) {
            portrait.getDrawable().setLevel(user.isMale() ? 0 : 1);
        }

        ((TextView) root.findViewById(R.id.text_level)).setText(user.rankStr);
        TextView guessCountText = (TextView) root.findViewById(R.id.text_guess_count);

        StringBuilder builder = new StringBuilder();
        // Shows the total of right and wrong answers. For example, 7 right and 3 wrong show 10,
        // followed by getRightRate and a percent sign.
        builder.append("猜过:").append(user.rightCount + user.wrongCount)
                .append("   ");
        builder.append("正确:").append(user.getRightRate()).append('%');
        guessCountText.setText(builder);

        // onCreateView passes true, so the follow button and counts are left alone there.
        if (basicOnly)
            return;

        // For the user's own profile the button keeps the visibility set in the layout.
        if (!isSelf) {
            followButton.setVisibility(View.VISIBLE);
        }
        // Reads this.user, not the user parameter. Only a value of 1 counts as following; any
        // other value shows the follow text for the user's gender.
        if (this.user.isFollowing == 1) {
            followButton.setBackgroundResource(R.drawable.selector_btn_unfollow);
            followButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unfollow, 0, 0, 0);
            followButton.setText(R.string.btn_unfollow);
        } else {
            followButton.setBackgroundResource(R.drawable.selector_btn_follow);
            followButton
                    .setText(this.user.isMale() ? R.string.btn_follow_male
                            : R.string.btn_follow_female);
            followButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_follow, 0, 0, 0);
        }
        // Set again after the background change, because a new background can replace the view's
        // padding with the drawable's.
        followButton.setPadding(
                getResources()
                        .getDimensionPixelSize(R.dimen.btn_follow_padding_left),
                0,
                getResources().getDimensionPixelSize(
                        R.dimen.btn_follow_padding_right), 0);

        // Adding "" makes a String. Passing a bare int to setText would treat it as a resource id.
        createCountText.setText(user.activeCount + "");
        followingText.setText(user.followingCount + "");
        followerText.setText(user.followerCount + "");
    }

    @Override
    public void onClick(View view) {
        // Plays for every click, including views that match no case below, such as the portrait.
        ActivityHelper.playClickSound(mContext);
        switch (view.getId()) {
            case R.id.btn_cancel:
                getActivity().finish();
                break;
            case R.id.btn_home: {
                final Intent intent = new Intent(getActivity(), GuessMainActivity.class);
                // CLEAR_TOP brings back a main activity already in the stack and removes the
                // activities above it.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.btn_follow:
                // Any previous follow task is handed to TaskUtils.cancelTask before a new one
                // starts.
                TaskUtils.cancelTask(followTask);
                followTask = new FollowTask(this);
                followTask.execute(new Integer[0]);
                break;
            case R.id.text_following: {
                // Mode 0 is the following list and mode 1 is the follower list, as
                // FriendListFragment.updateTitles reads them.
                FriendListActivity.start(getActivity(),
                        0, user.userId,
                        user.name);
                break;
            }

            case R.id.text_follower:
                FriendListActivity.start(getActivity(), 1,
                        user.userId, user.name);
                break;
            case R.id.btn_loadmore:
            case R.id.text_create:
                // Opens the guess list only when the user has a positive activeCount; both the
                // load-more button and the count text lead here.
                if (user.activeCount > 0) {
                    Intent intentCreate = new Intent(mContext, MeGuessesActivity.class);
                    intentCreate.putExtra("view_mode", 0);
                    intentCreate.putExtra("user_id", user.userId);
                    intentCreate.putExtra("user_name", user.name);
                    startActivity(intentCreate);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The User must be under "user" in the arguments, as FriendActivity.start puts it. The
        // lists are made here so they exist before loadBadges.
        this.user = (User) getArguments().getSerializable("user");
        badges = new ArrayList<Badge>();
        badgeRows = new ArrayList<Badge>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater
                .inflate(R.layout.fragment_friend, container, false);

        followButton = (Button) root.findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);

        AccountStore acc = AccountStore.loadAccount(mContext);
        isSelf = acc.userId == user.userId;

        root.findViewById(R.id.btn_cancel).setOnClickListener(this);

        root.findViewById(R.id.text_follower).setOnClickListener(this);
        root.findViewById(R.id.text_following).setOnClickListener(this);
        root.findViewById(R.id.text_create).setOnClickListener(this);
        root.findViewById(R.id.btn_home).setOnClickListener(this);
        portrait = (ImageView) root.findViewById(R.id.image_portrait);
        portrait.setOnClickListener(this);
        createLabel = (TextView) root.findViewById(R.id.label_create);
        createCountText = (TextView) root.findViewById(R.id.text_create);
        followingText = (TextView) root.findViewById(R.id.text_following);
        followerText = (TextView) root.findViewById(R.id.text_follower);

        progress = (ProgressBar) root.findViewById(R.id.progress);
        imageRow1 = root.findViewById(R.id.root_image1);
        imageRow2 = root.findViewById(R.id.root_image2);
        loadMoreRow = root.findViewById(R.id.root_loadmore);

        guesses = new ArrayList<Guess>();

        // The width of one column out of three is used as the height of both thumbnail rows.
        int width = DisplayUtils.getColumnSize(getActivity(), 3);
        setRowHeight(width);

        loadMoreRow.findViewById(R.id.btn_loadmore).setOnClickListener(this);

        bindUser(root, user, true);

        // Uses the same id comparison as isSelf, then picks the label by gender for other users.
        if (user.userId == acc.userId) {
            createLabel.setText("我的题");
        } else {
            if (user.isMale()) {
                createLabel.setText("他的题");
            } else {
                createLabel.setText("她的题");
            }
        }

        // badgeGrid exists only from here on, so loadBadges and toggleExpand must not run before
        // this.
        badgeGrid = (GridView) root.findViewById(R.id.grid_badge);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the load task, releases the image loader and empties both badge lists.
        TaskUtils.cancelTask(loadTask);

        if (imageLoader != null) {
            imageLoader.release();
        }
        if (badges != null) {
            badges.clear();
        }
        if (badgeRows != null) {
            badgeRows.clear();
        }

    }

    /**
     * Each row holds three slots: 0 guesses hide both rows, 1–3 show the first row, and 4 or more
     * show both.
     */
    final void updatePhotoRows() {
        switch (guesses.size()) {
            case 0:
                imageRow1.setVisibility(View.GONE);
                imageRow2.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 3:
                imageRow1.setVisibility(View.VISIBLE);
                imageRow2.setVisibility(View.GONE);
                break;
            default:
                imageRow1.setVisibility(View.VISIBLE);
                imageRow2.setVisibility(View.VISIBLE);
                break;
        }
        // With 4 guesses, slots 0–3 are bound and slots 4–5 become INVISIBLE, so they keep their
        // space in the row. With no guesses the slots are left as they are.
        if (guesses.size() > 0) {
            for (int i = 0; i < 6; i++) {
                View photoView = getPhotoView(i);
                if (guesses.size() > i) {
                    photoView.setVisibility(View.VISIBLE);
                    bindPhoto(photoView, guesses.get(i));
                    setPhotoClickListener(photoView, guesses.get(i));
                } else {
                    photoView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void setRowHeight(int height) {
        imageRow1.getLayoutParams().height = height;
        imageRow2.getLayoutParams().height = height;
    }

    private void setPhotoClickListener(View photoView, final Guess guess) {
        photoView.setOnClickListener(new GuessClickListener(this, guess));
    }

    private void bindPhoto(View photoView, Guess guess) {
        if (guess == null || photoView == null)
            return;
        ImageView image = (ImageView) photoView.findViewById(R.id.image);
        TextView answerText = (TextView) photoView
                .findViewById(R.id.text_answer);

        if (!TextUtils.isEmpty(guess.thumbPicUrl)) {
            imageLoader.loadImage(guess.thumbPicUrl, image);
        }
        // The number shown is right plus wrong answers, put into the guessed_num format.
        answerText.setText(String.format(getString(R.string.guessed_num),
                guess.rightCount + guess.wrongCount));
    }

    /**
     * Indexes 0–5 map to photo_0 through photo_5, and any other index gives null. It uses getView,
     * so the view must already exist.
     */
    private View getPhotoView(int index) {
        View view = null;
        switch (index) {
            case 0:
                view = getView().findViewById(R.id.photo_0);
                break;
            case 1:
                view = getView().findViewById(R.id.photo_1);
                break;
            case 2:
                view = getView().findViewById(R.id.photo_2);
                break;
            case 3:
                view = getView().findViewById(R.id.photo_3);
                break;
            case 4:
                view = getView().findViewById(R.id.photo_4);
                break;
            case 5:
                view = getView().findViewById(R.id.photo_5);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Animates the grid from the current state's height to the other state's height over
     * animDuration. With 12 badges, collapsing runs from 2 × rowHeight to rowHeight. The flag is
     * flipped before the animation starts, and the adapter is notified so the cells can change
     * with it.
     */
    final void toggleExpand() {
        ViewGroup.LayoutParams p = badgeGrid.getLayoutParams();
        final ValueAnimator animator;
        if (expanded) {
            animator = ValueAnimator.ofInt(new int[] {expandedHeight, collapsedHeight})
                    .setDuration(animDuration);
        } else {
            animator = ValueAnimator.ofInt(new int[] {collapsedHeight, expandedHeight})
                    .setDuration(animDuration);
        }
        expanded = !expanded;
        // The listener writes each animated value into this same LayoutParams object.
        animator.addUpdateListener(new HeightUpdateListener(this, p));
        animator.start();
        badgeAdapter.notifyDataSetChanged();
    }

}
