package com.quararex.guess.util;

import android.content.Context;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;

/**
 * One directory holds the app's pictures: the downloaded ones (named by the
 * MD5 of their URL), the camera's temporary shot and the cropped output.
 * It is on external storage so that the camera and crop activities can write
 * into it.
 */
public class StorageUtils {

	public static File getStorageDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir;
	}

	public static File getOutputDir(Context context) {
		return getStorageDir(context);
	}

	public static File getTempDir(Context context) {
		return getStorageDir(context);
	}

	public static File getFile(Context context, String name) {
		return new File(getStorageDir(context), name);
	}

	public static File getTempFile(Context context, String name) {
		return new File(getTempDir(context), name);
	}

	/** Where the picture at this URL is kept. */
	public static String getLocalPath(Context context, String url) {
		return getFile(context, DigestUtils.md5Hex(url)).getPath();
	}
}
