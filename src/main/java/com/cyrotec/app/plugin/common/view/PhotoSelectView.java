/*
 * Shows a two-item chooser and starts either the camera capture intent or a content picker limited
 * to images, so the result reaches the activity under the matching request code from
 * TakePhotoManager.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;

import com.cyrotec.app.plugin.common.manager.TakePhotoManager;

/**
 * Asks where a photo comes from: the camera or the gallery. The photo comes back to the activity's
 * onActivityResult under {@link TakePhotoManager#TAKE_PHOTO} or {@link TakePhotoManager#PICK_PHOTO}.
 */
public class PhotoSelectView {
    private final Activity activity;

    public PhotoSelectView(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            // Item 0 is the first string, which launches the camera; any other index picks from
            // the gallery.
            if (which == 0) {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TakePhotoManager.TAKE_PHOTO);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), TakePhotoManager.PICK_PHOTO);
            }
        }).show();
    }
}
