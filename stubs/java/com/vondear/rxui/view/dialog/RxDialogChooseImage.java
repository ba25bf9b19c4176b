/*
 * Stand-in for RxTool (not served): asks camera or gallery, then hands over to the device's
 * camera or gallery app, whose answer comes back to the activity under RxPhotoTool's codes.
 */
package com.vondear.rxui.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.vondear.rxtool.RxPhotoTool;

import java.io.File;

public class RxDialogChooseImage {

    private final Activity activity;

    public RxDialogChooseImage(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        RxPhotoTool.imageUriFromCamera = Uri.fromFile(new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, RxPhotoTool.imageUriFromCamera), RxPhotoTool.GET_IMAGE_BY_CAMERA);
                    } else {
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                RxPhotoTool.GET_IMAGE_FROM_PHONE);
                    }
                })
                .show();
    }
}
