package com.quararex.guess.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quararex.guess.util.ApiTask;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends ApiTask {
    final ImageWorker owner;
    private final WeakReference<ImageView> imageRef;
    Object key;

    public BitmapLoadTask(ImageWorker worker, ImageView imageView) {
        owner = worker;
        imageRef = new WeakReference<ImageView>(imageView);
    }

    // The view only counts while it is still bound to this task.
    private ImageView getBoundView() {
        ImageView imageView = imageRef.get();
        if (this != ImageWorker.getLoadTask(imageView))
            imageView = null;
        return imageView;
    }

    protected Bitmap loadBitmap(Object... objs) {
        Bitmap bitmap;
        key = objs[0];
        String s = String.valueOf(key);
        bitmap = null;
        if (owner.imageCache != null && !isCancelled() && getBoundView() != null && !owner.exitEarly)
            bitmap = ((ImageWorker) (owner)).imageCache.getBitmap(s);
        if (bitmap == null && !isCancelled() && getBoundView() != null && !owner.exitEarly)
            bitmap = owner.processBitmap(objs[0]);
        if (bitmap != null && ((ImageWorker) (owner)).imageCache != null)
            ((ImageWorker) (owner)).imageCache.putBitmap(s, bitmap);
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
    protected java.lang.Object doInBackground(Object params[]) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
