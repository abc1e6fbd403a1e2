package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.image.PreferenceUtils;
import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求推荐过的应用包名 /api/appnamelist，结果 {"AppNameList": [pkgname, ...]}，存入recommend_pref/s_apppkg_names
 */
public class AppNameListTask extends JsonRequestTask {

    public AppNameListTask(Context context, ResultCallback listener) {
        super(context, listener);
        this.url = "http://api.recommend.example/api/appnamelist";
        this.taskType = 105;
    }

    @Override
    protected Map parseContent(String content) {
        Map result = new HashMap();
        result.put("tasktype", taskType);
        try {
            JSONArray names = new JSONObject(content).getJSONArray("AppNameList");
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < names.length(); i++) {
                if (i > 0) {
                    joined.append('|');
                }
                joined.append(names.getString(i));
            }
            PreferenceUtils.setPreferenceString(context, "recommend_pref", "s_apppkg_names", joined.toString());
            RecommendPrefs.saveCurrentTime(context, "l_time_getappname");
            fillError(1, result);
        } catch (JSONException e) {
            fillError(106, result);
        }
        return result;
    }
}
