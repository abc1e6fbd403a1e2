package com.quararex.guess.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.UserResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The portrait of the account page: cropping the camera's shot and uploading the result. */
public class AvatarManager {

    /** The camera's shot (<storage dir>/tmp) is cropped to the portrait size; the result comes back as request 2. */
    public static void cropPhoto(Activity activity) {
        try {
            activity.startActivityForResult(MeFragment.createCropIntent(
                    Uri.fromFile(new File(StorageUtils.getStorageDir(activity), "tmp"))), 2);
        } catch (Exception e) {
            Toast.makeText(activity, "Can't crop image", Toast.LENGTH_SHORT).show();
        }
    }

    /** Uploads the portrait as a Base64 JPEG; the callback gets the bitmap, or null when it failed. */
    public static void uploadPortrait(final AccountActivity activity, final Bitmap bitmap,
            final PortraitUploadCallback callback) {
        new BackgroundTask<Void, Void, Bitmap>() {
            GuessProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = GuessProgressDialog.show(activity.getSupportFragmentManager(), 1, this);
            }

            @Override
            protected Bitmap doStuffInBackground(Void... params) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                UserResult result = NetworkUtils.update(activity.account.userId,
                        activity.account.accessToken,
                        Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                if (!HttpResult.isExecuteSuccess(result)) {
                    return null;
                }
                activity.user.copyFrom(result.data);
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                progressDialog.dismiss();
                callback.onUploaded(result);
            }
        }.parallelExecute();
    }
}
