package com.quararex.recommend.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlPageLauncher {

    /** 已安装应用的versionCode，未安装为0 */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 打开系统安装界面安装下载好的apk */
    public static void installApk(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** 按页面给出的json {appid, appname, from} 打开详情页 */
    public static void launch(HtmlBaseActivity activity, String json) {
        try {
            JSONObject page = new JSONObject(json);
            Intent intent = new Intent(activity, HtmlAppDetailActivity.class);
            intent.putExtra("appid", page.optString("appid"));
            intent.putExtra("appname", page.optString("appname"));
            intent.putExtra("from", page.optString("from"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
