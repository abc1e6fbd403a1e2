/*
 * Background load of one bitmap: doInBackground runs loadBitmap off the main thread, and
 * onPostExecute passes its result to deliverResult on the main thread. Both steps share state held
 * by ImageLoader: a successful bitmap goes into bitmapCache, and the cache key always leaves
 * pendingUrls at the end.
 */
package com.quararex.recommend.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.lang.ref.SoftReference;

/**
 * Loads a bitmap in the background, caches it and hands it to the callback.
 */
final class BitmapLoadTask extends AsyncTask {
	
	final Context context;
	final String url;
	final String localPath;
	final String cacheKey;
	final BitmapCallback callback;
	
	BitmapLoadTask(Context context, String url, String localPath, String cacheKey, BitmapCallback callback) {
		this.context = context;
		this.url = url;
		this.localPath = localPath;
		this.cacheKey = cacheKey;
		this.callback = callback;
	}
	
	protected Bitmap loadBitmap() {
		Bitmap bitmap = null;
		// With mounted external storage the image is saved to localPath; otherwise it is fetched
		// only into memory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			bitmap = ImageLoader.downloadToFile(url, localPath, cacheKey);
		}
		else {
			bitmap = ImageLoader.downloadBitmap(url);
		}
		if (bitmap != null) {
			// A null result is never cached; the soft reference lets the garbage collector reclaim
			// the bitmap under memory pressure.
			ImageLoader.bitmapCache.put(cacheKey, new SoftReference(bitmap));
		}
		return bitmap;
	}
	
	protected void deliverResult(Bitmap bitmap) {	
		if (callback != null) {
			callback.onBitmapLoaded(bitmap);
		}
		// Runs after the callback, whether or not the load produced a bitmap.
		ImageLoader.pendingUrls.remove(cacheKey);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap();
	}
	
	@Override
	protected void onPostExecute(Object bitmap) {
		deliverResult((Bitmap) bitmap);
	}

}
