/*
 * Loads a bitmap for a key in the background and shows it in an ImageView held only through a weak
 * reference. doInBackground hands its params to loadBitmap, which tries the owner's cache, then
 * owner.processBitmap, and stores any result back in the cache. onPostExecute passes the result to
 * showBitmap, which sets it only if the task was not cancelled, owner.exitEarly is false, and the
 * view is still bound to this task.
 */
package com.quararex.guess.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quararex.guess.util.ApiTask;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends ApiTask {
    final ImageWorker owner;
    /**
     * Weak, so the task alone does not keep the view reachable while work is pending.
     */
    private final WeakReference<ImageView> imageRef;
    Object key;

    public BitmapLoadTask(ImageWorker worker, ImageView imageView) {
        owner = worker;
        imageRef = new WeakReference<ImageView>(imageView);
    }

    // The view only counts while it is still bound to this task.
    private ImageView getBoundView() {
        ImageView imageView = imageRef.get();
        // A view that is gone, or that ImageWorker now maps to a different task, counts as
        // unbound.
        if (this != ImageWorker.getLoadTask(imageView))
            imageView = null;
        return imageView;
    }

    protected Bitmap loadBitmap(Object... params) {
        Bitmap bitmap;
        // The key is kept in a field, and String.valueOf turns it into the cache key, so a null
        // key becomes "null".
        key = params[0];
        String cacheKey = String.valueOf(key);
        bitmap = null;
        // The checks are repeated before each step, so cancelled or rebound work stops before the
        // cache lookup and before processing.
        if (owner.imageCache != null && !isCancelled() && getBoundView() != null && !owner.exitEarly)
            bitmap = owner.imageCache.getBitmap(cacheKey);
        if (bitmap == null && !isCancelled() && getBoundView() != null && !owner.exitEarly)
            bitmap = owner.processBitmap(params[0]);
        // A bitmap produced just before cancellation is still cached for later requests with the
        // same key.
        if (bitmap != null && owner.imageCache != null)
            owner.imageCache.putBitmap(cacheKey, bitmap);
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        ImageView imageView;
        if (isCancelled() || owner.exitEarly)
            bitmap = null;
        imageView = getBoundView();
        if (bitmap != null && imageView != null)
            owner.setImageBitmap(imageView, bitmap);
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
