/*
 * Builds the signed-in user's profile screen from mLoginUser: name, gold, rank, guess stats and
 * counters, a collapsible badge grid, and taps that lead to rank, friend, guess-list, settings and
 * sina auth screens. Changing the avatar is a chain of request codes. Code 0 (camera) starts a
 * crop of the shared tmp file, codes 1 and 2 (gallery or crop) store the returned bitmap in
 * pendingBitmap, and onResume uploads it once. The badge lists are created in onCreate, the views
 * are looked up in onCreateView, and onResume rebinds everything, so those fields must be set
 * before it runs.
 */
package com.quararex.guess.me;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;
import com.quararex.guess.WelcomeActivity;
import com.quararex.guess.util.ImageLoader;
import com.quararex.guess.util.StatisHelper;
import com.quararex.guess.util.StorageUtils;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.friend.FriendListActivity;
import com.quararex.guess.friend.FriendSearchActivity;
import com.quararex.guess.network.Badge;
import com.quararex.guess.network.User;
import com.quararex.guess.settings.SettingActivity;
import com.quararex.recommend.RecommendLauncher;

import java.io.File;
import java.util.ArrayList;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loaded in onActivityCreated. Its userId is sent to the guess-list and friend-list screens.
     */
    AccountStore session;
    ImageLoader imageLoader;
    ImageView portraitView;
    ImageButton sinaButton;

    /**
     * Read from R.string.result_num in onCreateView. updateCounts formats it with a single count
     * argument.
     */
    private String resultNumFormat;
    private TextView favoriteView;
    private TextView commentView;
    private TextView activeView;
    private TextView followerView;
    private TextView followingView;

    /**
     * Bitmap from a gallery or crop result. onActivityResult runs before onResume on return, so
     * the upload is put off until onResume, which sends it and clears this field.
     */
    private Bitmap pendingBitmap;
    GridView badgeGrid;
    private BadgeAdapter badgeAdapter;
    /**
     * visibleBadges is the collapsed row: up to 8 badges, plus a -1001 marker when there are more.
     * allBadges is the expanded grid, built as rows of 9 cells.
     */
    ArrayList<Badge> visibleBadges, allBadges;

    /**
     * Pixel heights of the collapsed and expanded grid. A value of 0 means that state has no rows.
     */
    private int  firstRowHeight = 0, secondRowHeight = 0;
    private int animationTime;
    /**
     * Set by toggleBadges and read by updateBadgeGridHeight, so a rebuild keeps whichever height
     * is current.
     */
    boolean expanded = false;

    /**
     * Uses the camera app's crop action with the same square 120 by 120 settings as the gallery
     * intent, so both results carry the bitmap in "data".
     */
    public static Intent createCropIntent(Uri source) {
        Intent result = new Intent("com.android.camera.action.CROP");
        result.setDataAndType(source, "image/*");
        result.putExtra("crop", "true");
        result.putExtra("aspectX", 1);
        result.putExtra("aspectY", 1);
        result.putExtra("outputX", 120);
        result.putExtra("outputY", 120);
        result.putExtra("return-data", true);
        return result;
    }

    /**
     * Crops the tmp file that ChoosePicDialog.startCamera wrote. The result comes back as request
     * code 2. Any exception, such as no app handling the crop action, only shows a toast.
     */
    protected void startCrop() {
        try {
            Intent intent = createCropIntent(Uri.fromFile(new File(StorageUtils.getStorageDir(mContext), "tmp")));
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            Toast.makeText(mContext, "Can't crop image", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadAvatar(Bitmap bitmap) {
        // Wraps the single bitmap in a one-element array for UploadAvatarTask.
        new UploadAvatarTask(this).parallelExecute(new Bitmap[] { bitmap });
    }

    void bindUserInfo(View rootView) {
        // getView() returns null before the view is created or after it is destroyed, and in that
        // case nothing is bound.
        if (rootView != null) {
            User user = mLoginUser;
            TextView smallText = (TextView)rootView.findViewById(R.id.text_title);
            smallText.setText(user.name);
            // Index 2 of getCompoundDrawables is the right-hand drawable. Its level is 0 for "m"
            // and 1 for any other gender value.
            if (user.gender.equals("m"))
                smallText.getCompoundDrawables()[2].setLevel(0);
            else
                smallText.getCompoundDrawables()[2].setLevel(1);
            ((TextView)rootView.findViewById(R.id.text_money)).setText("金币:" + user.gold);
            // The gender placeholder level is set only when there is no avatar URL, because
            // otherwise the image loader fills the view.
            if (TextUtils.isEmpty(user.avatarUrl)) {
                portraitView.getDrawable().setLevel(user.isMale() ? 0 : 1);
            }
            ((TextView)rootView.findViewById(R.id.text_level)).setText(user.rankStr);
            TextView bigText = (TextView)rootView.findViewById(R.id.text_guess_count);
            StringBuilder guessBuilder = new StringBuilder("猜过:");
            int rightPercent = 0;
            // Guards against dividing by zero when there are no guesses. Integer division
            // truncates the result, so 2 right and 1 wrong gives 200 / 3 = 66.
            if (user.rightCount + user.wrongCount != 0)
                rightPercent = user.rightCount * 100 / (user.rightCount + user.wrongCount);
            // Appends the total number of guesses, then the percentage right.
            guessBuilder.append(user.rightCount + user.wrongCount)
                    .append("   ")
                    .append("正确:")
                    .append(rightPercent)
                    .append('%');
            bigText.setText(guessBuilder);
            updateCounts();
        }
    }

    /**
     * Animates the grid height between firstRowHeight and secondRowHeight over animationTime. The
     * animator chooses its direction from the old value of expanded, and the flag is flipped
     * before the adapter is notified.
     */
    final void toggleBadges() {
        ViewGroup.LayoutParams params = badgeGrid.getLayoutParams();
        ValueAnimator animator;
        if (expanded) {
            animator = ValueAnimator.ofInt(secondRowHeight, firstRowHeight).setDuration(animationTime);
        } else {
            animator = ValueAnimator.ofInt(firstRowHeight, secondRowHeight).setDuration(animationTime);
        }
        expanded = !expanded;
        // The update listener receives the grid's own LayoutParams object, which is the one the
        // animation changes.
        animator.addUpdateListener(new MeHeightListener(this, params));
        animator.start();
        badgeAdapter.notifyDataSetChanged();
    }

    private void loadBadges() {
        // Each badge row takes this many pixels of height.
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.badge_item_height);

        // Load visible badges
        if (mLoginUser.badges != null && mLoginUser.badges.size() > 0) {
            firstRowHeight = verticalSpace;
            visibleBadges.clear();
            // With more than 8 badges, the row shows the first 8 plus a -1001 marker. With 8 or
            // fewer, all of them are shown and there is no marker.
            if (mLoginUser.badges.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    visibleBadges.add(mLoginUser.badges.get(i));
                }
                Badge badge = new Badge(-1001);
                visibleBadges.add(badge);
            } else {
                visibleBadges.addAll(mLoginUser.badges);
            }
        } else {
            // A height of 0 collapses the grid when the user has no badges.
            firstRowHeight = 0;
        }

        // Load all badges
        if (mLoginUser.badges != null && mLoginUser.badges.size() > 8) {
            allBadges.clear();
            // Rounds up to whole rows of 8. For example, 19 badges give (19 + 7) / 8 = 3 rows, a
            // height of 3 × verticalSpace, and 27 cells.
            int rows = (mLoginUser.badges.size() + 7) / 8;
            secondRowHeight = rows * verticalSpace;
            int gridCount = rows * 9; // 8 badges + 1 toggle button
            int badge = 0;

            // The loop is 1-based, so each multiple of 9 is the last cell of a row. The first
            // row's last cell is -1002 and later rows end in -1000. Other cells take badges in
            // order and are padded with -1000 once the badges run out. With 19 badges, cells 19 to
            // 21 hold badges 16 to 18 and cells 22 to 27 are -1000.
            for (int i = 1; i <= gridCount; i++) {
                if (i % 9 == 0) {
                    if(i == 9)
                        allBadges.add(new Badge(-1002));
                    else
                        allBadges.add(new Badge(-1000));
                } else {
                    if (mLoginUser.badges.size() > badge) {
                        allBadges.add(mLoginUser.badges.get(badge++));
                    } else {
                        allBadges.add(new Badge(-1000));
                    }
                }
            }
        } else {
            secondRowHeight = 0;
        }

        // Uses the platform's short animation duration for the toggle.
        animationTime = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        // A new adapter is created on every load, so onResume's notify afterwards only refreshes
        // it.
        badgeAdapter = new BadgeAdapter(this);
        badgeGrid.setAdapter(badgeAdapter);
        // Applies the height that matches the current expanded state, so resuming while expanded
        // keeps the full grid.
        updateBadgeGridHeight();
        setBadgeTouchListener();
    }

    private void updateBadgeGridHeight() {
        ViewGroup.LayoutParams params = badgeGrid.getLayoutParams();
        if (expanded) {
            params.height = secondRowHeight;
        } else {
            params.height = firstRowHeight;
        }

        badgeGrid.setLayoutParams(params);
    }

    private void setBadgeTouchListener() {
        badgeGrid.setOnTouchListener(new MoveTouchListener(this));
    }

    private void updateSinaState() {
        // Level 1 marks a stored token. onActivityResult case 3 also sets it directly after a
        // successful auth.
        if (AppInitializer.getToken(mContext) == null) { // no token information
            sinaButton.getDrawable().setLevel(0);
        } else {
            sinaButton.getDrawable().setLevel(1);
        }
    }

    private void updateCounts() {
        // Favorites and comments go through the format string, while the other three counters are
        // shown as plain numbers.
        if (mLoginUser != null) {
            favoriteView.setText(String.format(resultNumFormat, mLoginUser.favoriteCount));
            commentView.setText(String.format(resultNumFormat, mLoginUser.commentCount));
            activeView.setText(mLoginUser.activeCount + "");
            followingView.setText(mLoginUser.followingCount + "");
            followerView.setText(mLoginUser.followerCount+"");
        }
    }

    /**
     * The three rank screens differ only in PARAM_TYPE: 0 here, 1 for contribute and 2 for rich.
     */
    private void openWiseRank() {
            Intent intent = new Intent(mContext, RankActivity.class);
        intent.putExtra("PARAM_TYPE", 0);
            startActivity(intent);
    }

    private void openRichRank() {
        Intent intent = new Intent(mContext, RankActivity.class);
        intent.putExtra("PARAM_TYPE", 2);
        startActivity(intent);
    }

    private void openContributeRank() {
        Intent intent = new Intent(mContext, RankActivity.class);
        intent.putExtra("PARAM_TYPE", 1);
        startActivity(intent);
    }

    /**
     * The view_mode values are 0 for guesses, 1 for favorites and 2 for comments. Code 4 and code
     * 5 are both handled by refreshing the counters in onActivityResult.
     */
    private void openMyGuesses() {
        Intent intent = new Intent(mContext, MeGuessesActivity.class);
        intent.putExtra("view_mode", 0);
        intent.putExtra("user_id", session.userId);
        startActivityForResult(intent, 4);
    }

    private void openMyFavorites() {
        Intent intent = new Intent(mContext, MeGuessesActivity.class);
        intent.putExtra("view_mode", 1);
        intent.putExtra("user_id", session.userId);
        startActivityForResult(intent, 5);
    }

    private void openMyComments() {
        Intent intent = new Intent(mContext, MeGuessesActivity.class);
        intent.putExtra("view_mode", 2);
        intent.putExtra("user_id", session.userId);
        startActivityForResult(intent, 5);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mLoginUser is dereferenced below without a check, so it must already be set when the
        // activity is created.
        session = AccountStore.loadAccount(mContext);
        imageLoader = new ImageLoader(mContext);
        if (!TextUtils.isEmpty(mLoginUser.avatarUrl)) {
            imageLoader.loadImage(mLoginUser.avatarUrl, portraitView);
        } else {
            portraitView.getDrawable().setLevel(mLoginUser.isMale() ? 0 : 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, gallery, crop or auth flows store nothing, and the tmp file is left as
        // it is.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
            // The camera has written the tmp file, so the crop starts next and its result returns
            // as code 2.
            startCrop();
                break;
        case 1:
        // Gallery and crop results both carry the bitmap in "data". It is uploaded when onResume
        // runs.
        case 2:
                pendingBitmap = data.getParcelableExtra("data");
                break;
        case 3:
            final String token = data.getStringExtra("RESULT_TOKEN");
            // Expire defaults to 0 when the extra is missing.
            long expire = data.getLongExtra("RESULT_EXPIRE", 0);
            AppInitializer.saveToken(mContext, token, expire);
            sinaButton.getDrawable().setLevel(1);
            break;
        case 4:
        case 5:
            // Redraws from mLoginUser as it is, without fetching fresh counts here.
            updateCounts();
            break;
        case 6:
            // After settings returns OK, the host activity finishes and the welcome screen is
            // started.
            getActivity().finish();
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is tracked first, including taps on ids that match no case.
        StatisHelper.trackClick(mContext);
        switch (v.getId()) {
            case R.id.btn_friend:
                startActivity(new Intent(mContext, FriendSearchActivity.class));
                break;
            case R.id.btn_contribute:
                openContributeRank();
                break;
            case R.id.btn_rich:
                openRichRank();
                break;
            case R.id.btn_wise:
                openWiseRank();
                break;
        case R.id.btn_sina:
            // With a token stored, tapping offers to clear it. Without one, the auth screen opens
            // and returns as code 3.
            if (AppInitializer.getToken(mContext) != null) {
                ClearTokenDialog dialog = new ClearTokenDialog(this);
                dialog.show(getFragmentManager(), "ClearTokenDialog");
            } else {
                startActivityForResult(new Intent(mContext, WeiboAuthActivity.class), 3);
            }
            break;
        case R.id.image_portrait:
            // Passes this fragment as the owner. The dialog's results come back through request
            // codes 0 and 1.
            ChoosePicDialog dialog = new ChoosePicDialog(this);
            dialog.show(getFragmentManager(),
                    "ChoosePicDialog");
            break;
        case R.id.btn_my_favorite:
            openMyFavorites();
            break;
            case R.id.btn_my_comment:
                openMyComments();
                break;
        case R.id.btn_setting:
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(intent, 6);
            break;
        case R.id.btn_star:
            RecommendLauncher.launchRecommend(getActivity());
            break;
        case R.id.text_follower:
            // The second argument is 1 for followers and 0 for following. Both pass the session's
            // userId and the "我" label.
            FriendListActivity.start(getActivity(), 1, session.userId, "我");
            break;
        case R.id.text_following:
            FriendListActivity.start(getActivity(), 0, session.userId, "我");
            break;
        case R.id.text_create:
            openMyGuesses();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance rather than per view, so loadBadges clears and
        // refills them.
        visibleBadges = new ArrayList<Badge>();
        allBadges = new ArrayList<Badge>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        resultNumFormat = getString(R.string.result_num);
        view.findViewById(R.id.btn_my_favorite).setOnClickListener(this);
        view.findViewById(R.id.btn_my_comment).setOnClickListener(this);
        view.findViewById(R.id.btn_wise).setOnClickListener(this);
        view.findViewById(R.id.btn_contribute).setOnClickListener(this);
        view.findViewById(R.id.btn_rich).setOnClickListener(this);
        view.findViewById(R.id.btn_friend).setOnClickListener(this);
        view.findViewById(R.id.btn_setting).setOnClickListener(this);
        view.findViewById(R.id.text_follower).setOnClickListener(this);
        view.findViewById(R.id.text_following).setOnClickListener(this);
        view.findViewById(R.id.text_create).setOnClickListener(this);
        Button starButton = (Button)view.findViewById(R.id.btn_star);
        starButton.setOnClickListener(this);
        // The star button stays in the layout but is hidden when recommendations are disabled.
        if (!TaskUtils.isRecommendEnabled(mContext)) {
            starButton.setVisibility(View.GONE);
        }
        sinaButton = (ImageButton)view.findViewById(R.id.btn_sina);
        sinaButton.setOnClickListener(this);
        portraitView = (ImageView)view.findViewById(R.id.image_portrait);
        portraitView.setOnClickListener(this);
        favoriteView = (TextView) view.findViewById(R.id.text_my_favorite);
        commentView = (TextView) view.findViewById(R.id.text_my_comment);
        // text_create serves both as the active counter and as the click target that opens the
        // user's own guesses.
        activeView = (TextView) view.findViewById(R.id.text_create);
        followingView = (TextView) view.findViewById(R.id.text_following);
        followerView = (TextView) view.findViewById(R.id.text_follower);
        badgeGrid = (GridView) view.findViewById(R.id.grid_badge);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageLoader is set only in onActivityCreated, hence the null check.
        if (imageLoader != null) {
            imageLoader.release();
        }
        if(visibleBadges != null) {
            visibleBadges.clear();
        }
        if(allBadges != null) {
            allBadges.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a pending avatar once, then clears it so a later resume does not upload it again.
        if (pendingBitmap != null) {
            uploadAvatar(pendingBitmap);
            pendingBitmap = null;
        }
        updateSinaState();
        bindUserInfo(getView());
        // loadBadges creates badgeAdapter, so it must run before the notify below, or the first
        // resume would find a null adapter.
        loadBadges();
        badgeAdapter.notifyDataSetChanged();
    }
}
