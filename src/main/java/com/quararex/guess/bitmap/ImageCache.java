package com.quararex.guess.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decoded pictures kept in memory and, as JPEG files, in a cache directory. */
public class ImageCache {
	private final File dir;
	private final LruCache<String, Bitmap> memory;

	private ImageCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
		int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		memory = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static ImageCache create(Context context, String dirName) {
		return new ImageCache(new File(context.getCacheDir(), dirName));
	}

	private File file(String key) {
		return new File(dir, DigestUtils.md5Hex(key));
	}

	Bitmap getBitmapFromMemory(String key) {
		return memory.get(key);
	}

	public Bitmap getBitmap(String key) {
		Bitmap bitmap = memory.get(key);
		if (bitmap == null) {
			File file = file(key);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					memory.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
		File file = file(key);
		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				file.delete();
			}
		}
	}

	public void clearCache() {
		memory.evictAll();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
