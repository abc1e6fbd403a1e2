package com.quararex.recommend.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.image.DateUtils;

import java.util.Date;

/**
 * 下拉刷新的列表：表头 sdw_recommend_list_header 占第0行，下拉超过表头高度松开后刷新
 */
public class DragRefreshListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;

    private View header;
    private View arrow;
    private View progress;
    private TextView tips;
    private TextView lastUpdated;
    private int headerHeight;
    private int startY = -1;
    private int state = DONE;
    private RefreshListener refreshListener;

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = LayoutInflater.from(context).inflate(
                RecommendHelper.getLayoutId(context, "sdw_recommend_list_header"), null);
        arrow = header.findViewById(RecommendHelper.getIdResId(context, "head_arrowImageView"));
        progress = header.findViewById(RecommendHelper.getIdResId(context, "head_progressBar"));
        tips = (TextView) header.findViewById(RecommendHelper.getIdResId(context, "head_tipsTextView"));
        lastUpdated = (TextView) header.findViewById(
                RecommendHelper.getIdResId(context, "head_lastUpdatedTextView"));
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header, null, false);
    }

    public void setRefreshAdapter(AppListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void completeRefresh() {
        state = DONE;
        header.setPadding(0, -headerHeight, 0, 0);
        progress.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);
        tips.setText(RecommendHelper.getStringId(getContext(), "rc_listview_down"));
        lastUpdated.setText("最近更新:" + DateUtils.formatDate(new Date(), "MM-dd HH:mm"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = getFirstVisiblePosition() == 0 ? (int) event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && state != REFRESHING) {
                    int pulled = (int) (event.getY() - startY) / 2;
                    header.setPadding(0, Math.max(pulled, 0) - headerHeight, 0, 0);
                    state = pulled >= headerHeight ? RELEASE : PULL;
                    tips.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE) {
                    state = REFRESHING;
                    header.setPadding(0, 0, 0, 0);
                    arrow.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    tips.setText("正在刷新...");
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULL) {
                    completeRefresh();
                }
                startY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }
}
