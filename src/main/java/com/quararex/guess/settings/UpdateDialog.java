/*
 * A dialog fragment that tells the user a new version is available. It shows the optional release
 * text passed in under the "text" argument, along with a link to the update details. It also
 * offers "later" and "update now" buttons. Both buttons clear the update reminder and close the
 * dialog; only "update now" then starts the update.
 */
package com.quararex.guess.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.UpdateHelper;

public class UpdateDialog extends DialogFragment {
    private String mText;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is shown, as UpdateTask does. A missing "text"
        // key leaves mText null, which hides the text view.
        Bundle args = getArguments();
        mText = args.getString("text");
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState)
    {
        // Inflated with no parent, because the view is handed to GuessDialogBuilder as its custom
        // content.
        View c = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null, false);
        TextView text = (TextView) c.findViewById(R.id.text);
        if (TextUtils.isEmpty(mText)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(mText);
        }
        c.findViewById(R.id.text_hint).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v)
            {
                UpdateHelper.showUpdateDetail(getActivity());
            }
        });
        return new GuessDialogBuilder(getActivity()).setTitleText("发现新版本")
                .setMiddleButton("下次再说", new View.OnClickListener() {
                    @Override
                    public void onClick (View v)
                    {
                        ActivityHelper.dismissUpdateReminder(getActivity());
                        dismiss();
                    }
                }).setCustomView(c).setLeftButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick (View v)
                    {
                        // The reminder is cleared and the dialog closed before the update starts.
                        ActivityHelper.dismissUpdateReminder(getActivity());
                        dismiss();
                        UpdateHelper.startUpdate(getActivity());
                    }
                }).getDialog();
    }
}
