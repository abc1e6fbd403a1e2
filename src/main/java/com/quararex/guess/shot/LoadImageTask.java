/*
 * Decodes the captured photo output.jpg on a background thread, then shows it in the publish
 * screen's image view. PublishFragment starts this task from onActivityCreated.
 */
package com.quararex.guess.shot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.quararex.guess.R;
import com.quararex.guess.util.StorageUtils;

import java.io.File;

final class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
	final PublishFragment fragment;

	LoadImageTask(PublishFragment fragment) {
		this.fragment = fragment;
	}

	protected Bitmap loadImage(Void... params) {
		File imageFile = StorageUtils.getFile(fragment.mContext, "output.jpg");
		return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
	}

	protected void showImage(Bitmap bitmap) {
		View rootView = fragment.getView();
		// decodeFile returns null for a missing or undecodable file, and the fragment's view may
		// be gone if the fragment was destroyed before decoding finished; either case leaves the
		// image view untouched.
		if (bitmap != null && rootView != null) {
			ImageView imageView = (ImageView) rootView.findViewById(R.id.image_content);
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}
}
