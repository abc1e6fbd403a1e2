/*
 * Home tab that opens the guess, adventure, shop and account screens and runs the photo flow for
 * publishing. In that flow, onTake shows TakeChooseDialog, and its item listener sets publishType
 * and then calls takePhotoFromCamera or pickImageFromGallery. Their results come back through
 * onActivityResult, which crops the image, and the crop result opens PublishActivity with
 * publishType. Request codes link each step to the next, so changing one means changing the
 * matching case below.
 */
package com.quararex.guess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quararex.guess.game.EpisodeActivity;
import com.quararex.guess.game.GuessActivity;
import com.quararex.guess.game.ShopActivity;
import com.quararex.guess.me.AccountActivity;
import com.quararex.guess.shot.PublishActivity;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.ImageIntents;
import com.quararex.guess.util.StorageUtils;
import com.quararex.guess.util.TaskUtils;

import java.io.File;

public class EntryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Publish category set by TakeChooseItemListener and sent to PublishActivity as TYPE. It keeps
     * its last value, starting at 0, when the dialog's first item is picked.
     */
    int publishType = 0;

    final void takePhotoFromCamera() {
        // Capture and pick both need mounted external storage. Each checks for it and shows a
        // toast instead of starting anything.
        if (!Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "Please insert the memory card.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The camera writes to the file named tmp in the temp dir. cropImage(null) later reads
        // that same name through StorageUtils.getTempFile, so the two names must match.
        File tmpFile = new File(StorageUtils.getTempDir(mContext), "tmp");
        Intent intent = ImageIntents.newCaptureIntent(tmpFile);
        startActivityForResult(intent, 0);
    }

    public void pickImageFromGallery() {
        if (!Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "Please insert the memory card.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = ImageIntents.newPickIntent();
        try {
            // Request code 2 sends the picked image's Uri to cropImage. Starting the picker throws
            // when no app handles the intent, which shows the toast instead.
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            Toast.makeText(mContext, "选择图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void cropImage(Uri uri) {

        // A null uri means the image came from the camera, so the cropper reads the temp capture
        // file.
        if (uri == null) {
            uri = Uri.fromFile(StorageUtils.getTempFile(mContext, "tmp"));
        }

        // The crop result always goes to output.jpg in the output dir. Request code 1 then opens
        // PublishActivity when cropping returns.
        File output = new File(StorageUtils.getOutputDir(mContext), "output.jpg");
        Intent intent = ImageIntents.newCropIntent(mContext, uri, output);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(mContext, "裁剪图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 请求码: 0 拍照, 1 裁剪, 2 相册, 3 账户页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or failure at any step ends the flow without any message.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // Camera finished: crop the temp capture file.
            case 0:
                cropImage(null);
                break;

            case 2:
                // Gallery pick finished: data carries the picked image's Uri.
                cropImage(data.getData());
                break;

            case 1:
                // Crop finished: publish using the category that the item listener chose before
                // capture or pick began.
                Intent i = new Intent(getActivity(), PublishActivity.class);
                i.putExtra("TYPE", publishType);
                startActivity(i);
                break;

            case 3:
                // When the account page returns RESULT_OK, this activity finishes and the process
                // ends.
                getActivity().finish();
                System.exit(0);
                Process.killProcess(Process.myPid());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every registered view before dispatching by id.
        ActivityHelper.playClickSound(mContext);

        switch (v.getId()) {
            case R.id.root_guess:
                startActivity(new Intent(getActivity(), GuessActivity.class));
                break;

            case R.id.root_adventure:
                startActivity(new Intent(getActivity(), EpisodeActivity.class));
                break;

            case R.id.btn_take:
                onTake(v);
                break;

            case R.id.btn_shop:
                startActivity(new Intent(getActivity(), ShopActivity.class));
                break;

            case R.id.btn_account:
                // Code 3 lets onActivityResult react when the account page returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(),
                        AccountActivity.class), 3);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.hold);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_entry, container, false);
        v.findViewById(R.id.root_guess).setOnClickListener(this);
        v.findViewById(R.id.root_adventure).setOnClickListener(this);
        v.findViewById(R.id.root_extreme).setOnClickListener(this);
        v.findViewById(R.id.btn_take).setOnClickListener(this);
        v.findViewById(R.id.btn_shop).setOnClickListener(this);
        v.findViewById(R.id.btn_account).setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, not only the first. This launch has no request code, so
        // onActivityResult never sees its result.
        if (TaskUtils.needsAccountPage(mContext)) {
            getActivity()
                    .startActivity(
                            new Intent(getActivity(), AccountActivity.class));
            getActivity().overridePendingTransition(R.anim.push_up_in,
                    R.anim.hold);
        }
    }

    public void onTake(View v) {
        // v is not read, which lets GuessMainActivity call onTake(null).
        TakeChooseDialog d = new TakeChooseDialog(this);
        d.show(getFragmentManager(), "TakeChooseDialog");
    }

    /**
     * Dialog that asks for the image source and publish category. It holds its EntryFragment so
     * the item listener can run the flow on it.
     */
    public static final class TakeChooseDialog extends DialogFragment {

        final EntryFragment owner;

        private int imageSource = 0;

        /**
         * The framework recreates fragments through this no-argument constructor, which leaves
         * owner null.
         */
        public TakeChooseDialog() {
            this(null);
        }

        public TakeChooseDialog(EntryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When dismissRestored returns true, setup stops here and imageSource stays 0.
            if (TaskUtils.dismissRestored(this, owner)) {
                return;
            }
            // The stored image source is handed to ChooseTypeDialog when onCreateDialog builds it.
            imageSource = TaskUtils.getImageSource(getActivity());
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ChooseTypeDialog menu = new ChooseTypeDialog(getActivity(), imageSource);
            menu.setOnItemClickListener(new TakeChooseItemListener(this, menu));
            return menu;
        }

    }

}
