package com.quararex.recommend.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendParams;
import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每周上传一次设备信息和已安装的应用 /api/uploadappinfo，成功后把时间记在tj.rc
 */
public class AppInfoUploadTask extends BytesRequestTask {

    public AppInfoUploadTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/uploadappinfo";
        this.taskType = 109;
    }

    public byte[] buildUploadBody() {
        try {
            JSONObject body = RecommendParams.getDeviceJson();
            JSONArray apps = new JSONArray();
            List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo pi : installed) {
                if (pi.applicationInfo == null || (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.put(new JSONObject().put("pkgname", pi.packageName).put("versioncode", pi.versionCode)
                            .put("versionname", pi.versionName));
                }
            }
            body.put("apps", apps);
            return RecommendHelper.gzipCompress(body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected Map parseContent(String content) {
        RecommendHelper.writeTextFile(String.valueOf(System.currentTimeMillis()), "tj.rc");
        Map result = new HashMap();
        result.put("tasktype", taskType);
        fillError(1, result);
        return result;
    }
}
