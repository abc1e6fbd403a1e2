/*
 * Opens the shop from the no-property dialog. It plays a click sound, dismisses the dialog, then
 * starts the shop activity from the dialog's host activity.
 */
package com.quararex.guess.timeline;

import android.content.Intent;
import android.view.View;

import com.quararex.guess.game.ShopActivity;
import com.quararex.guess.util.ActivityHelper;

class ShopClickListener implements View.OnClickListener {
    final NoPropertyDialog owner;

    ShopClickListener(NoPropertyDialog noPropertyDialog) {
        owner = noPropertyDialog;
    }

    @Override
    public void onClick(View v) {
        ActivityHelper.playClickSound(owner.owner.mContext);
        owner.dismiss();
        Intent intent = new Intent(owner.getActivity(), ShopActivity.class);
        owner.getActivity().startActivity(intent);
    }
}
