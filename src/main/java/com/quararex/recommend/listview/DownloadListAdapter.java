package com.quararex.recommend.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendPaths;
import com.quararex.recommend.image.DateUtils;
import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.image.ImageLoader;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.ui.DownloadActivity;

/**
 * 下载管理的一行：图标、状态图标、名称、状态和大小、进度或完成时间
 */
public class DownloadListAdapter extends BaseAdapter {

    private static final String[] STATUS_TEXT = {"正在下载", "下载完成", "下载失败", "等待WIFI下载", "已暂停",
            "等待下载", "正在取消", "已删除"};
    private static final String[] STATUS_ICON = {"sdw_pause", "sdw_finish", "sdw_warning", "sdw_play", "sdw_play",
            "sdw_pause", "sdw_play", "sdw_warning"};

    private final DownloadActivity activity;
    private DownloadTaskList taskList = null;

    public DownloadListAdapter(DownloadActivity activity) {
        this.activity = activity;
    }

    public void setTaskList(DownloadTaskList taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    public DownloadTask getTask(int position) {
        return position >= 0 && position < getCount() ? taskList.get(position) : null;
    }

    @Override
    public int getCount() {
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View find(View view, String name) {
        return view.findViewById(RecommendHelper.getIdResId(activity, name));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(
                    RecommendHelper.getLayoutId(activity, "sdw_recommend_download_item"), parent, false);
        }
        DownloadTask task = getTask(position);
        ImageView icon = (ImageView) find(view, "app_icon");
        icon.setImageResource(RecommendHelper.getDrawableId(activity, "sdw_default_icon"));
        AppItem item = RecommendContext.getInstance().getAppItem(task.appId);
        if (item != null) {
            ImageLoader.display(activity.getApplicationContext(), icon, "http://res.example" + item.iconUrl,
                    RecommendPaths.getImageDir());
        }
        ((ImageView) find(view, "app_status")).setImageResource(
                RecommendHelper.getDrawableId(activity, STATUS_ICON[task.status]));
        ((TextView) find(view, "app_name")).setText(task.getDisplayName());
        ((TextView) find(view, "app_download_process")).setText(STATUS_TEXT[task.status] + " "
                + FileUtils.formatSize(task.downloadedSize) + "/" + FileUtils.formatSize(task.totalSize));
        ((TextView) find(view, "app_download_percent")).setText(task.getProgress() + "%");
        ((ProgressBar) find(view, "app_processbar")).setProgress(task.getProgress());
        find(view, "layout_process_bar").setVisibility(task.status == 1 ? View.GONE : View.VISIBLE);
        find(view, "layout_time").setVisibility(task.status == 1 ? View.VISIBLE : View.GONE);
        ((TextView) find(view, "app_download_time")).setText(
                DateUtils.formatDate(DateUtils.toDate(task.startTime), "yyyy-MM-dd HH:mm"));
        return view;
    }
}
