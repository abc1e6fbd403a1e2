package com.quararex.guess.support.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class BitmapDecoder {

	/**
	 * Decodes the picture, halving it while its smaller side stays at least
	 * targetSize and until it has at most maxSamplePixels pixels.
	 */
	public static Bitmap decode(int targetSize, int maxSamplePixels, ParcelFileDescriptor pfd,
			boolean preferQuality) {
		if (pfd == null) {
			return null;
		}
		try {
			FileDescriptor fd = pfd.getFileDescriptor();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			int w = options.outWidth;
			int h = options.outHeight;
			if (w <= 0 || h <= 0) {
				return null;
			}
			int sample = 1;
			while (Math.min(w, h) / (sample * 2) > 0
					&& ((long) (w / sample) * (h / sample) > maxSamplePixels
					|| Math.min(w, h) / (sample * 2) >= targetSize)) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			options.inPreferredConfig = preferQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
			return BitmapFactory.decodeFileDescriptor(fd, null, options);
		} finally {
			try {
				pfd.close();
			} catch (IOException e) {
			}
		}
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
