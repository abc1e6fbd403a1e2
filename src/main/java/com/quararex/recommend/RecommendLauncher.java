/*
 * Initializes the recommend API for an activity, records a from-position of 0, and opens the
 * recommend list only when initialization succeeded.
 */
package com.quararex.recommend;

import android.app.Activity;

import com.quararex.recommend.api.RecommendAPI;

public class RecommendLauncher {

	/**
	 * 打开推荐列表页
	 * 
	 * @param activity 当前Activity
	 */
	public static void launchRecommend(final Activity activity) {
		// 初始化Recommend API
		boolean init = RecommendAPI.init(activity, "YOUR_APP_ID", "www.app.example");
		// 设定统计值
		RecommendAPI.setFromPos(activity, 0);
		if (init) {
			// 打开Recommend 列表
			RecommendAPI.openRecommendActivity(activity);
		}
	}

}
