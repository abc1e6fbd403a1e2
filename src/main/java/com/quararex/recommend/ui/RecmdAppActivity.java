/*
 * Base activity for recommendation screens that receive task results as maps. onResult checks for
 * a tasktype entry, then routes to onSuccess or onFailure by errcode; both hooks, and onRetry, do
 * nothing unless a subclass overrides them. initViews binds the back, download-list and refresh
 * buttons and finds the loading and failed layouts. showLoading and showFailed switch between
 * those layouts and set their message text.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.download.RecommendHelper;

import java.util.Map;

public class RecmdAppActivity extends Activity implements
		ResultCallback {
	/**
	 * Both stay null until initViews finds them; showLoading and showFailed skip whichever is
	 * missing.
	 */
	protected View loadingLayout;
	protected View failedLayout;

	public void onSuccess(Map taskinfo) {
	}

	public void onFailure(Map taskinfo) {
	}

	protected void onRetry() {
	}

	protected void showLoading(String text) {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		if (failedLayout != null) {
			failedLayout.setVisibility(View.GONE);
		}

		TextView existingTextView = (TextView) findViewById(RecommendHelper
				.getIdResId(this, "loadingTextView"));
		if (existingTextView != null) {
			existingTextView.setText(text);
		}
	}

	protected void showFailed(String text) {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (failedLayout != null) {
			failedLayout.setVisibility(View.VISIBLE);
		}

		TextView existingTextView = (TextView) findViewById(RecommendHelper
				.getIdResId(this, "failedTextView"));
		if (existingTextView != null) {
			existingTextView.setText(text);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Map taskinfo) {
		// A result without tasktype is dropped entirely; its value is not otherwise used here. A
		// non-Integer value would throw ClassCastException.
		Integer tasktype = (Integer) taskinfo.get("tasktype");
		if (tasktype == null) {
			return;
		}

		// Only errcode 1 counts as success. For example, 0, -1 or a missing errcode all go to
		// onFailure.
		Integer errcode = (Integer) taskinfo.get("errcode");
		if (errcode != null && errcode.intValue() == 1) {
			onSuccess(taskinfo);
		} else {
			onFailure(taskinfo);
		}
	}

	/**
	 * Ends with both the loading and failed layouts visible. Callers such as
	 * HtmlBaseActivity.initViews call showLoading right after to hide the failed one.
	 */
	protected void initViews() {
		Button back = (Button) findViewById(
				RecommendHelper.getIdResId(this, "btnBack"));
		if (back != null) {
			back.setOnClickListener(new RecmdFinishClickListener(this));
		}

		Button toDownloadList = (Button) findViewById(
				RecommendHelper.getIdResId(this, "btnDownloadList"));
		if (toDownloadList != null) {
			toDownloadList.setOnClickListener(new OpenDownloadClickListener(
					this));
		}

		final Button refresh = (Button) findViewById(
				RecommendHelper.getIdResId(this, "refreshButton"));
		if (refresh != null) {
			refresh.setOnClickListener(new RefreshClickListener(this));
		}

		loadingLayout = findViewById(
				RecommendHelper.getIdResId(this, "loadingLayout"));
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		failedLayout = findViewById(
				RecommendHelper.getIdResId(this, "failedLayout"));
		if (failedLayout != null) {
			failedLayout.setVisibility(View.VISIBLE);
		}
	}
}
