package com.quararex.guess.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the pictures of a list's rows in the background: the row's position
 * is turned into the picture's URL by the adapter, the bitmap comes from the
 * cache or from processBitmap, and lands in the row's view if the view still
 * waits for it.
 */
public abstract class ImageWorker {
	protected final Context context;
	ImageCache imageCache;
	boolean exitEarly;
	private ImageUrlProvider adapter;
	private boolean fadeIn = true;

	protected ImageWorker(Context context) {
		this.context = context;
	}

	protected abstract Bitmap processBitmap(Object data);

	public void loadImage(int position, ImageView imageView) {
		Object data = adapter.getImageUrl(position);
		Bitmap bitmap = null;
		if (imageCache != null) {
			bitmap = imageCache.getBitmapFromMemory(String.valueOf(data));
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(data, imageView)) {
			BitmapLoadTask task = new BitmapLoadTask(this, imageView);
			imageView.setImageDrawable(new LoadingDrawable(task));
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		}
	}

	/** False when the view already waits for this picture. */
	private static boolean cancelPotentialWork(Object data, ImageView imageView) {
		BitmapLoadTask task = getLoadTask(imageView);
		if (task != null) {
			if (data != null && data.equals(task.key)) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	static BitmapLoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof LoadingDrawable) {
				return ((LoadingDrawable) drawable).task.get();
			}
		}
		return null;
	}

	void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (fadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(context.getResources(), bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	public void setAdapter(ImageUrlProvider adapter) {
		this.adapter = adapter;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/** Shown while the picture loads; ties the view to its task. */
	private static class LoadingDrawable extends ColorDrawable {
		final WeakReference<BitmapLoadTask> task;

		LoadingDrawable(BitmapLoadTask task) {
			super(Color.TRANSPARENT);
			this.task = new WeakReference<BitmapLoadTask>(task);
		}
	}
}
