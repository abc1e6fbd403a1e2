/*
 * One click handler for the popup's three buttons, whose meaning depends on fragment.popupMode. In
 * mode 0 they use property 0 or 1, or open the shop. In any other mode they open the friend
 * chooser for a result, run StarGuessTask, or show the report dialog. After either branch the
 * popup window is dismissed if it is still showing.
 */
package com.quararex.guess.timeline;

import android.content.Intent;
import android.view.View;

import com.quararex.guess.R;
import com.quararex.guess.game.ShopActivity;
import com.quararex.guess.network.Guess;

class TimelineButtonClickListener implements View.OnClickListener {
    final TimelineFragment fragment;

    TimelineButtonClickListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.popupMode == 0) {
            switch (v.getId()) {
                case R.id.btn_shop_tips:
                    this.fragment.useProperty(0);
                    break;
                case R.id.btn_shop_answer:
                    this.fragment.useProperty(1);
                    break;
                case R.id.btn_shop:
                    Intent intent = new Intent(fragment.mContext, ShopActivity.class);
                    fragment.mContext.startActivity(intent);
                    break;
            }
        }else {
            switch (v.getId()) {
                case R.id.btn_shop_tips:
                    // Takes the guess at the fragment's current position.
                    Guess guess = (Guess) fragment.adapter.getItem(fragment.position);
                    Intent intent = new Intent(fragment.mContext, FriendListChooserActivity.class);
                    // Passes the guess creator's user id under PARAM_IGNORE_ID.
                    intent.putExtra("PARAM_IGNORE_ID", guess.createdBy.userId);
                    // Request code 0; the result comes back through the fragment rather than its
                    // activity.
                    fragment.startActivityForResult(intent, 0);
                    break;
                case R.id.btn_shop_answer:

                    new StarGuessTask(fragment).execute(new Void[0]);

                    break;
                case R.id.btn_shop:
                    ReportDialog dialog = new ReportDialog(fragment);
                    dialog.show(fragment.getFragmentManager(), "ReportDialogFragment");
                    break;
            }
        }

        // Runs for every click, including ids neither switch matches.
        if (fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
