/*
 * Offers the choice between taking a photo and picking a gallery image for the portrait, then
 * launches the matching system activity with request code 0 for the camera or 1 for the gallery.
 * Results go to the fragment passed in, or to the hosting activity when that is null. In
 * MeFragment, code 0 starts a crop of the same tmp file and code 1 delivers the bitmap directly.
 */
package com.quararex.guess.me;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quararex.guess.util.StorageUtils;

import java.io.File;

public final class ChoosePicDialog extends DialogFragment {

	final MeFragment owner;

	public ChoosePicDialog() {
		this(null);
	}

	public ChoosePicDialog(MeFragment owner) {
		this.owner = owner;
	}

	/** For the account page: the results go to its activity. */
	public static ChoosePicDialog newInstance() {
		return new ChoosePicDialog(null);
	}

    final void startCamera(Fragment fragment)
    {
        // The camera writes its picture to external storage, so any state other than fully
        // mounted, including read-only, only shows the toast and launches nothing.
        if(!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(getActivity(), "Please insert the memory card.", Toast.LENGTH_LONG).show();
        } else
        {
            // MeFragment.startCrop rebuilds this same storage dir and "tmp" name to find the
            // photo, so the two must stay in step.
            File file = new File(StorageUtils.getStorageDir(getActivity()), "tmp");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // A null fragment sends the result to the activity's own onActivityResult instead of a
            // fragment's.
            if(fragment == null)
                getActivity().startActivityForResult(intent, 0);
            else
            fragment.startActivityForResult(intent, 0);
        }
    }

	/**
	 * Asks for a square 1:1 crop scaled to 120 by 120, with the bitmap returned inline, which
	 * MeFragment reads from the "data" extra.
	 */
	public Intent createGalleryIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		return intent;
	}

    protected void pickFromGallery(Fragment fragment) {
        // ActivityNotFoundException is thrown when no installed app handles GET_CONTENT for
        // images.
        try {
            Intent intent = createGalleryIntent();
            if(fragment == null)
                getActivity().startActivityForResult(intent, 1);
            else
            fragment.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Can't open gallery", Toast.LENGTH_LONG).show();
        }
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ChoiceDialog dialog = new ChoiceDialog(getActivity());
		// findFragmentByTag returns null when no fragment tagged "me" is attached, so the listener
		// may receive a null fragment.
		Fragment fragment = getFragmentManager().findFragmentByTag("me");
		dialog.setListener(new ChoosePicItemClickListener(this, fragment, dialog));
		return dialog;
	}
}
