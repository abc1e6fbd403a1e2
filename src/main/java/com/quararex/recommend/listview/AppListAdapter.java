package com.quararex.recommend.listview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendPaths;
import com.quararex.recommend.image.ImageLoader;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.request.ResultCallback;

/**
 * 推荐列表的一行：图标、名称、新、作者、简介、下载按钮
 */
public class AppListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ResultCallback callback;
    private AppList appList = null;

    public AppListAdapter(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setAppList(AppList appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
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
                    RecommendHelper.getLayoutId(activity, "sdw_recommend_soft_item"), parent, false);
        }
        AppItem item = appList.get(position);
        find(view, "softitem").setBackgroundResource(RecommendHelper.getDrawableId(activity,
                position % 2 == 0 ? "sdw_recommend_softlist_item_background1"
                        : "sdw_recommend_softlist_item_background2"));
        ImageView icon = (ImageView) find(view, "app_icon");
        icon.setImageResource(RecommendHelper.getDrawableId(activity, "sdw_default_icon"));
        ImageLoader.display(activity.getApplicationContext(), icon, "http://res.example" + item.iconUrl,
                RecommendPaths.getImageDir());
        ((TextView) find(view, "app_name")).setText(item.label);
        find(view, "app_new").setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        ((TextView) find(view, "app_author")).setText(item.author);
        ((TextView) find(view, "app_desc")).setText(item.description);
        RecommendHelper.bindDownloadButton(activity, callback, (Button) find(view, "app_download"), item, true);
        return view;
    }
}
