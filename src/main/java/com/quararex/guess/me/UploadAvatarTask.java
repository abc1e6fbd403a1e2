/*
 * Uploads a new avatar for MeFragment. The bitmap is JPEG-encoded at quality 100, Base64-encoded
 * without line breaks and sent through NetworkUtils.update with the session's credentials. The
 * background step returns the bitmap on success and null otherwise. The result step closes the
 * progress dialog, shows the bitmap only when one came back, and rebinds the user info in both
 * cases.
 */
package com.quararex.guess.me;

import android.graphics.Bitmap;

import android.util.Base64;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class UploadAvatarTask extends BackgroundTask {
    
    final MeFragment fragment;
    
    GuessProgressDialog progressDialog;
    
    UploadAvatarTask(MeFragment fragment) {
        this.fragment = fragment;
    }

    protected Bitmap compressAndUpload(Bitmap... bitmaps) {
        // Only the first bitmap is used.
        Bitmap bitmap = bitmaps[0];

        ByteArrayOutputStream baos = null;
        BufferedOutputStream bos = null;
        try {
            boolean success;
            try {
                baos = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(baos);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The buffered stream has to be flushed before toByteArray, or compressed bytes
                // still sitting in its buffer would be left out.
                bos.flush();
                String encodeStr = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                HttpResult.UserResult userResult = NetworkUtils.update(fragment.session.userId, fragment.session.accessToken, encodeStr);
                fragment.mLoginUser.copyFrom(userResult.data);
                success = HttpResult.isExecuteSuccess(userResult);
            } finally {
                // Closing a ByteArrayOutputStream has no effect, so the order of these two closes
                // does not matter.
                if (baos != null) {
                    baos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            }
            if (success) {
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    protected void onAvatarUploaded(Bitmap bm) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bm != null) {
            fragment.portraitView.setImageBitmap(bm);
        }
        // Runs on both the success and the failure path, so the view is rebound from whatever the
        // fragment holds now.
        fragment.bindUserInfo(fragment.getView());
    }
    
    @Override
    protected Object doStuffInBackground(Object... params) {
        return compressAndUpload((Bitmap[])params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        onAvatarUploaded((Bitmap)result);
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(), 1, this);
    }
}
