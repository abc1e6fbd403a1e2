package com.quararex.guess.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quararex.guess.R;

/**
 * A ListView with a pull-to-refresh header and an optional pinned section header drawn over the
 * top rows. dispatchTouchEvent runs a small state machine. When the list is at the top, a downward
 * drag moves it from NORMAL to PULL_DOWN to PULL_UP, and from then on the drag resizes the
 * PullHeaderView instead of scrolling. On release, startRefresh either begins a refresh or
 * animates the header away. During STATE_REFRESHING all touches go straight to ListView until
 * setState, called by HeaderAnimator or other code, changes the state. Separately, updateHeader
 * positions the pinned header view from the PinnedHeaderAdapter, and dispatchDraw paints it last.
 */
public class RefreshableListView extends ListView {
    // header view
    private View headerView;
    /**
     * Measured size of the pinned header view, refreshed in onMeasure and used for its layout.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * Whether dispatchDraw paints the pinned header this frame.
     */
    private boolean headerShown;
    /**
     * The in-list header hidden under the pinned copy. It is made visible again when the pin moves
     * to another row.
     */
    private View pinnedView; // current pinned view

    /**
     * STATE_NORMAL is also passed to animateToState, so the list returns to it after a short pull.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;

    private int state;

    PullHeaderView pullHeader;
    PinnedHeaderAdapter pinnedHeaderAdapter;
    RefreshListener refreshListener;

    /**
     * -1 means no pointer is tracked, and moves are ignored.
     */
    private int activePointerId;
    /**
     * Y of the tracked pointer at the last event, the baseline for the next move delta.
     */
    private float lastTouchY;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void handlePointerUp(MotionEvent e) {
        int pointerIndex = MotionEventCompat.getActionIndex(e);
        int pointerId = MotionEventCompat.getPointerId(e, pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = MotionEventCompat.getY(e, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(e, newPointerIndex);
        }
    }

    private void initHeader() {
        final Context context = getContext();
        pullHeader = new PullHeaderView(context, this);
        // Not selectable. It is added in the constructor, before any adapter exists, as older
        // platforms require for header views.
        addHeaderView(pullHeader, null, false);
        state = STATE_NORMAL;
    }

    private void startRefresh() {
        if (pullHeader.isReadyToRefresh()) {
            // Starts the colour shuffle. This relies on the refresh timer being stopped at this
            // point, since toggleTimer would otherwise stop it.
            pullHeader.toggleTimer();
            if (refreshListener != null) refreshListener.onPreRefresh();
            // The header shrinks to one bar height, and HeaderAnimator starts the RefreshTask on a
            // new thread when it finishes.
            pullHeader.animateHide(new RefreshTask(this));
            state = STATE_REFRESHING;
        } else {
            // The pull was too short. The header retracts to zero, and the animator then sets the
            // state back to STATE_NORMAL.
            pullHeader.animateToState(STATE_NORMAL);
        }
    }

    private boolean checkAtTop() {
        final int height = 0;
        // An empty list counts as at the top but does not enter STATE_PULL_DOWN.
        if (getChildCount() == 0) return true;
        int firstVisibleItem = getFirstVisiblePosition();
        // Position 0 is the pull header itself, so being at the top means it is first and flush
        // with the list's top edge.
        boolean atTop = getChildAt(0).getTop() == height && firstVisibleItem == 0;
        if (atTop) {
            state = STATE_PULL_DOWN;
            return true;
        }
        return false;
    }

    private void setHeaderHeight(final int height) {
        pullHeader.setHeaderHeight(height);
    }

    public void refresh() {
        if (state == STATE_REFRESHING)
            return;

        // Scrolls to the top, then sets the header to one bar height and marks it ready, so
        // startRefresh always proceeds from here.
        setSelectionFromTop(0, 0);
        pullHeader.collapseToUnit();
        startRefresh();
    }

    public void updateHeader(int firstVisibleItem) {
        // When headerView is set, pinnedHeaderAdapter must be set too, or the next line throws
        // NullPointerException.
        if (headerView == null || getChildCount() == 0) return;
        switch (pinnedHeaderAdapter.getPinnedHeaderState(firstVisibleItem)) {
        case 0: // 头部未吊顶
            if (pinnedView != null) pinnedView.setVisibility(View.VISIBLE);
            headerShown = false;
            break;

        case 1:
            // 头部已经吊顶
            headerShown = true;
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            int itemHeight = headerView.getHeight();
            int y;
            // Example: header height 60 and first row bottom 40 give y = -20, so the pinned header
            // sits 20 px above the top, as if pushed up.
            if (bottom < itemHeight) {
                // 头部正向上面推移
                y = bottom - itemHeight;
            } else {
                y = 0;
            }
            if (y == 0) {
                // 不出现两个吊顶
                View view = firstView.findViewById(R.id.header);
                view.setVisibility(View.INVISIBLE);
                if (pinnedView != view) {
                    if (pinnedView != null)
                        pinnedView.setVisibility(View.VISIBLE);
                    pinnedView = view;
                }
            } else if (pinnedView != null) {
                pinnedView.setVisibility(View.VISIBLE);
            }
            // Example: y = -130 configures the header for firstVisibleItem + 1.
            if (y < -124) { // 上推超过一定距离：使用下一项
                pinnedHeaderAdapter.configurePinnedHeader(headerView,
                        firstVisibleItem + 1, 0);
            } else {
                pinnedHeaderAdapter.configurePinnedHeader(headerView,
                        firstVisibleItem, 0);
            }
            // Lays out again only when the offset changed.
            if (headerView.getTop() != y) {
                headerView.layout(0, y, headerWidth, headerHeight + y);
            }

            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the pinned header appears on top of them.
        super.dispatchDraw(canvas);
        if (headerShown) {
            // 绘制头部
            final long drawingTime = getDrawingTime();
            drawChild(canvas, headerView, drawingTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean consume = true;
        int pointerIndex;
        // No pull handling happens during a refresh.
        if (state == STATE_REFRESHING) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = MotionEventCompat.getPointerId(e, 0);
            lastTouchY = e.getY();
            checkAtTop();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // On release, a header being dragged either starts a refresh or retracts.
            activePointerId = -1;
            if (state == STATE_PULL_UP) {
                startRefresh();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (activePointerId == -1) break; // invalid input
            // A drag that began lower in the list can still switch to pulling once it reaches the
            // top.
            if (state == STATE_NORMAL) {
                checkAtTop();
            }
            if (state == STATE_PULL_DOWN) {
                pointerIndex = MotionEventCompat.findPointerIndex(e,
                        activePointerId);
                float y = MotionEventCompat.getY(e, pointerIndex);
                int deltaY = (int) (y - lastTouchY);
                lastTouchY = y;
                // The first move after reaching the top decides the mode: no movement or upward
                // movement gives the gesture back to the list, and downward movement takes it
                // over.
                if (deltaY <= 0) {
                    // pull up, passing touch event to list view
                    state = STATE_NORMAL;
                } else {
                    // pull down, eat the event
                    state = STATE_PULL_UP;
                    // The list receives CANCEL so it drops its own scroll or press handling before
                    // the header takes over.
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(e);
                }
            }
            if (state == STATE_PULL_UP) {
                int i = MotionEventCompat.findPointerIndex(e, activePointerId);
                float y = MotionEventCompat.getY(e, i);
                int deltaY = (int) (y - lastTouchY);
                lastTouchY = y;
                // The header grows by 5/9 of the finger's travel. Example: 90 px down adds 50 px.
                // With integer division a 1 px move adds nothing. Upward moves shrink it.
                setHeaderHeight(pullHeader.getHeight() + deltaY * 5 / 9);
                // Returns without calling ListView, so the list does not scroll while the header
                // is dragged.
                return consume;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            handlePointerUp(e);
            break;

        case MotionEvent.ACTION_POINTER_DOWN: {
            int pointerIndex2 = MotionEventCompat.getActionIndex(e);
            // The newest finger becomes the tracked pointer and its Y the new baseline.
            lastTouchY = MotionEventCompat.getY(e, pointerIndex2);
            activePointerId = MotionEventCompat.getPointerId(e,
                    pointerIndex2);
            break;
        }
        }
        consume = super.dispatchTouchEvent(e);
        return consume;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // The pinned header is reset to the top on each layout, and updateHeader then shifts
            // it for the current scroll position.
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured as if it were a child, because it is drawn by hand rather than added to the
            // list.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    public void setHeaderView(View headerView) {
        // The pinned overlay view. setPinnedHeaderAdapter must also be called before the next
        // layout.
        this.headerView = headerView;
        requestLayout();
    }

    public void setOnHeaderViewChanged(OnHeaderViewChangedListener listener) {
        pullHeader.listener = listener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPinnedHeaderAdapter(PinnedHeaderAdapter adapter) {
        this.pinnedHeaderAdapter = adapter;
    }

    /**
     * HeaderAnimator calls this with the pending state when the header animation ends. Values
     * outside the STATE_ constants match no branch in the touch logic.
     */
    public void setState(int state) {
        this.state = state;
    }
}
