/*
 * Static helpers for file storage. They create a file in a given directory or in the app's private
 * files area, and open an output stream that tries the given directory first and falls back to the
 * private area. They also check whether a file exists, read its size, delete it, and format a byte
 * count as text. openOutputStream builds on getOrCreateFile and createFile, and it reports where
 * it writes by appending the absolute path to the caller's StringBuffer.
 */
package com.quararex.recommend.image;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {

	/**
	 * Opening the name through openFileOutput without an append flag creates an empty file in the
	 * private files directory, or empties an existing one. The method returns that file, or null
	 * if opening or closing throws.
	 */
	public static File createFile(Context context, String name) {
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_WORLD_READABLE);
			if (out != null) {
				out.close();
				File file = context.getFileStreamPath(name);
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}

	public static File getOrCreateFile(String dataDir, String fileName) {
		File dest = new File(dataDir + "/" + fileName);
		// An existing file is returned as it is, with no further checks.
		if (!dest.exists())
			try {
				// mkdir creates only the immediate parent, so a missing grandparent makes
				// createNewFile throw, and the method returns null.
				dest.getParentFile().mkdir();
				if (!dest.createNewFile())
					return null;
			} catch (IOException e) {
				return null;
			}

		return dest;
	}

	public static FileOutputStream openOutputStream(Context context,
			String dataDir, String fileName, boolean append, StringBuffer path) {
		File file = FileUtils.getOrCreateFile(dataDir, fileName);
		FileOutputStream fileOut = null;

		if (file != null) {
			try {
				fileOut = append ? new FileOutputStream(file, true)
						: new FileOutputStream(file);
				// path is written only after the stream opens, and it must not be null here.
				path.append(file.getAbsolutePath());
				return fileOut;
			} catch (FileNotFoundException e) {
			}

		}

		// fall back to the app's private files directory
		file = createFile(context, fileName);
		// createFile has already opened this name without append, so any existing private file is
		// empty before the append-mode open below.
		if (file == null)
			return null;

		try {
			fileOut = append ? context.openFileOutput(fileName,
					Context.MODE_APPEND | Context.MODE_WORLD_READABLE)
					: context.openFileOutput(fileName,
							Context.MODE_WORLD_READABLE);
			path.append(file.getAbsolutePath());

		} catch (FileNotFoundException e) {

		}

		// This is null if the private open fails, and in that case path is left unchanged.
		return fileOut;
	}

	/**
	 * Values under 1024 KB are shown as whole kilobytes, and larger ones as megabytes with one
	 * decimal. For example, 2048 bytes gives 2.0, so "2KB", and 3145728 bytes gives 3072 KB, so
	 * 3.0 and "3.0MB".
	 */
	public static String formatSize(long byteSize) {
		double size = byteSize / 1024.0;

		if (size < 1024) {
			return new DecimalFormat("####").format(size) + "KB";
		}

		return new DecimalFormat("####.0").format(size / 1024.0) + "MB";

	}

	public static boolean fileExists(String fullPath) {
		if (fullPath == null)
			return false;

		File file = new File(fullPath);
		return file.exists();
	}

	/**
	 * fullPath must not be null. deleteOnExit is used only when delete throws, and a false return
	 * from delete is ignored.
	 */
	public static void deleteFile(String fullPath) {
		File file = new File(fullPath);

		try {
			file.delete();
		} catch (Exception e) {
			file.deleteOnExit();
		}
	}

	 /**
	  * The size comes from FileInputStream.available(), which is an int widened to long. The
	  * result is 0 when the path is null, the file is missing, or the file cannot be opened.
	  */
	 public static long getFileSize(String path) {
	        long size = 0;
	        if (fileExists(path)) {
	            try {
	                FileInputStream fis = new FileInputStream(path);
	                size = fis.available();
	                fis.close();
	            } catch (IOException e) {

	            }
	        }
	        return size;
	    }
}
