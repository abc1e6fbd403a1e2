/*
 * Shows a captcha prompt when run as a Runnable. The prompt has an image fetched from imageUrl, a
 * text field and two buttons. The fields keep the request data, and both button listeners receive
 * this object so they can read it. The image is downloaded and decoded before the dialog is built
 * and shown.
 */
package com.quararex.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.sdk.callback.ApiCallback;

import java.net.URL;
import java.net.URLConnection;

final class CaptchaDialog implements Runnable
{
    final Context context;
    final String defaultText;
    final String guid;
    final String imageUrl;
    final ApiCallback callback;
    final boolean saveSession;

    CaptchaDialog(Context context, String imageUrl, String defaultText, String guid, ApiCallback callback, boolean saveSession)
    {
        this.context = context;
        this.imageUrl = imageUrl;
        this.defaultText = defaultText;
        this.guid = guid;
        this.callback = callback;
        this.saveSession = saveSession;
    }

    public void run()
    {
        LinearLayout dialogView = new LinearLayout(this.context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setPadding(10, 0, 10, 0);
        
        ImageView imageView = new ImageView(this.context);
        // The fixed ids 10 and 20 mark the image and the text field inside dialogView, which is
        // passed to the submit listener.
        imageView.setId(10);
        
        // If the download or decode fails, the error is only logged and the dialog still opens
        // with no image, so the user can still answer or cancel.
        try
        {
            URL aURL = new URL(this.imageUrl);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            
            Bitmap bm = BitmapFactory.decodeStream(conn.getInputStream());
            imageView.setImageBitmap(bm);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        dialogView.addView(imageView);
        
        EditText editText = new EditText(this.context);
        editText.setId(20);
        
        // When defaultText is null, the field starts empty.
        if (defaultText != null)
        {
            editText.setText(defaultText);
        }
        dialogView.addView(editText);
        
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
        dialog.setTitle("请输入验证码");
        dialog.setView(dialogView);
        dialog.setPositiveButton("确定", new CaptchaSubmitListener(this, dialogView));
        dialog.setNegativeButton("取消", new CaptchaCancelListener(this));
        
        // Back presses and outside touches do not close the dialog, so the user must press one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
