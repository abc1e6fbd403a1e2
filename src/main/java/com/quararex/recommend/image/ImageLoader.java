/*
 * Loads a bitmap for an ImageView in three steps: an in-memory map of soft references, then a file
 * under the caller's directory named by the MD5 hex of the URL plus ".png", then a background
 * BitmapLoadTask when a network is active. The cache and the pending list are static, so every
 * call in the process shares them. decodeStream is the one decode path for both files and network
 * streams, so every bitmap comes back as RGB_565. downloadToFile saves to disk before decoding,
 * while downloadBitmap decodes straight from the network.
 */
package com.quararex.recommend.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.codec.digest.DigestUtils;

public class ImageLoader {

	/**
	 * Keys are the hashed file names. The VM may clear a soft reference under memory pressure, and
	 * get() then returns null.
	 */
	static ConcurrentMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * Holds the file names, not the URLs, for which display has started a download. display checks
	 * it before starting another download.
	 */
	static List<String> pendingUrls = new ArrayList<String>();

	private static Bitmap decodeStream(InputStream is) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves memory but
		// drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeStream(is, null, options);
	}

	public static Bitmap display(Context context, ImageView imageView,
			String imageUrl, String savePath) {

		ImageViewHandler imageViewHandler = new ImageViewHandler(imageView);
		ImageViewCallback imageViewCallback = new ImageViewCallback(imageView,
				imageViewHandler);
		Bitmap bitmap = null;

		// Every URL maps to 32 hex characters plus ".png", so the same URL always finds the same
		// cache key and file, whatever extension the URL itself has.
		String fileName = DigestUtils.md5Hex(imageUrl) + ".png";

		// from cache
		if (bitmapCache.containsKey(fileName)) {
			// The reference may already be cleared, which leaves bitmap null and falls through to
			// the file check.
			bitmap = bitmapCache.get(fileName).get();
		}

		if (bitmap == null) {
			// from file
			File dir = new File(savePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, fileName);
			// A file that exists but fails to decode falls through to the download branch.
			if (file.exists() && (bitmap = loadFromFile(savePath, fileName)) != null) {
				// put back to bitmap cache
				bitmapCache.put(fileName, new SoftReference<Bitmap>(bitmap));
			} else if (!pendingUrls.contains(fileName)) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// download only when a network is available
				if (cm.getActiveNetworkInfo() != null) {
					// The name is added before execute, so repeat calls for the same image during
					// the download do not start a second task.
					pendingUrls.add(fileName);
					new BitmapLoadTask(context, imageUrl,
							savePath, fileName, imageViewCallback).execute(new String[0]);
				}
			}
		}

		// Only cache and file hits are shown here. A downloaded bitmap reaches the view through
		// the callback given to the task.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}

		return null;
	}

	/**
	 * Returns null, after printing the stack trace, on a malformed URL or an I/O error. It also
	 * returns null when BitmapFactory cannot decode the stream.
	 */
	static Bitmap downloadBitmap(String imgUrl) {

		URL url = null;
		InputStream is = null;
		Bitmap bitmap = null;

		try {
			url = new URL(imgUrl);
			is = url.openStream();
			bitmap = decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	private static Bitmap loadFromFile(String savePath, String fileName) {
		InputStream is = null;
		Bitmap bitmap = null;

		try {
			is = new FileInputStream(new File(savePath, fileName));
			bitmap = decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Copies the response body to dataDir/fileName in 1 KB chunks, with 30-second connect and read
	 * timeouts, and returns null on any I/O error.
	 */
	static Bitmap downloadToFile(String imgUrl, String dataDir, String fileName) {
		Bitmap bitmap = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try {
			URL url = new URL(imgUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);

			in = new BufferedInputStream(connection.getInputStream());

			out = new BufferedOutputStream(new FileOutputStream(
					new File(dataDir, fileName)));

			byte[] b = new byte[1024];
			int len = 0;
			while ((len = in.read(b)) > 0) {
				out.write(b, 0, len);
			}

			// The connection is disconnected only when the copy completes without an exception.
			connection.disconnect();

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// This runs after finally has closed the output stream, so the buffered bytes are flushed
		// to the file before it is decoded.
		bitmap = loadFromFile(dataDir, fileName);

		return bitmap;
	}

}
