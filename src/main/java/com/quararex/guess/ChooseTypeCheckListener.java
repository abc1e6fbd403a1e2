/*
 * Plays the click sound and stores the chosen image source each time the radio selection changes:
 * 0 for the camera button and 1 for any other button, the same codes ChooseTypeDialog uses.
 */
package com.quararex.guess;

import android.widget.RadioGroup;

import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.TaskUtils;

class ChooseTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ChooseTypeDialog dialog;
	
	ChooseTypeCheckListener(ChooseTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ActivityHelper.playClickSound(dialog.getContext());
		if (checkedId == R.id.radio_camera) {
			TaskUtils.saveImageSource(dialog.getContext(), 0);
		}else {
			TaskUtils.saveImageSource(dialog.getContext(), 1);
		}
	}
}
