package com.quararex.guess.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quararex.guess.R;
import com.quararex.guess.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows pictures from URLs: from memory, else from the picture's file
 * (StorageUtils.getLocalPath), else downloaded into that file first.
 */
public class ImageLoader {
	private final Context context;
	private final LruCache<String, Bitmap> memory;
	// the URL each view waits for; a later request for the view replaces it
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private final List<LoadTask> tasks = new ArrayList<LoadTask>();

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memory = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public void loadImage(String url, ImageView view) {
		requests.remove(view);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		requests.put(view, url);
		LoadTask task = new LoadTask(view, url);
		tasks.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** A portrait: the male (level 0) or female (1) placeholder until the picture is there. */
	public void loadAvatar(String url, ImageView view, boolean male) {
		view.setImageResource(R.drawable.level_portrait);
		view.setImageLevel(male ? 0 : 1);
		loadImage(url, view);
	}

	public void clearCache() {
		memory.evictAll();
	}

	public void release() {
		for (LoadTask task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
		requests.clear();
		memory.evictAll();
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView view;
		private final String url;

		LoadTask(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			String path = StorageUtils.getLocalPath(context, url);
			if (!new File(path).exists() && !NetworkUtils.downloadResource(url, path)) {
				return null;
			}
			return BitmapFactory.decodeFile(path);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			tasks.remove(this);
			if (bitmap == null) {
				return;
			}
			memory.put(url, bitmap);
			if (url.equals(requests.get(view))) {
				requests.remove(view);
				view.setImageBitmap(bitmap);
			}
		}
	}
}
