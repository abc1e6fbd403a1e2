/*
 * Handles a pick in the take dialog. It sets the owning EntryFragment's publish category from the
 * item position, starts capture or gallery pick according to the menu's selected source, and then
 * dismisses the menu.
 */
package com.quararex.guess;

import android.view.View;
import android.widget.AdapterView;

import com.quararex.guess.EntryFragment.TakeChooseDialog;
import com.quararex.guess.util.ActivityHelper;

class TakeChooseItemListener implements AdapterView.OnItemClickListener {

	private final ChooseTypeDialog menu;
	final TakeChooseDialog dialog;

	TakeChooseItemListener(TakeChooseDialog dialog, ChooseTypeDialog menu) {
		this.dialog = dialog;
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ActivityHelper.playClickSound(dialog.getActivity());

		// Positions 1 to 3 set a publish type. Position 0, or any other position, leaves the last
		// value unchanged.
		switch (position) {
		case 1:
			dialog.owner.publishType = 200;
			break;

		case 2:
			dialog.owner.publishType = 100;
			break;

		case 3:
			dialog.owner.publishType = 300;
			break;

		case 0:
		default:
			break;
		}

		// Source 0 means the camera, and any other value picks from the gallery.
		if (menu.getSelectedSource() == 0) {
			dialog.owner.takePhotoFromCamera();
		} else {
			dialog.owner.pickImageFromGallery();
		}

		menu.dismiss();
	}
}
