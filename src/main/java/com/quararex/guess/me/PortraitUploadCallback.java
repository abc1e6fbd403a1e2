package com.quararex.guess.me;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.quararex.guess.R;

/** Shows the uploaded portrait on the account page. */
class PortraitUploadCallback {

    final AccountActivity activity;

    PortraitUploadCallback(AccountActivity activity) {
        this.activity = activity;
    }

    void onUploaded(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(activity.getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
        } else {
            ((ImageView) activity.findViewById(R.id.image_portrait)).setImageBitmap(bitmap);
        }
    }
}
