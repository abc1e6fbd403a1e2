package com.quararex.guess.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.StorageUtils;

import java.io.File;

/** Fetches the picture at a URL into its file and decodes it at about `size` pixels. */
public class ImageFetcher extends ImageWorker {
	private final int size;

	public ImageFetcher(Context context, int size) {
		super(context);
		this.size = size;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		String url = String.valueOf(data);
		String path = StorageUtils.getLocalPath(context, url);
		if (!new File(path).exists() && !NetworkUtils.downloadResource(url, path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
