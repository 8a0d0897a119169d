/*
 * Builds its buttons each time show(pickerType) runs: one per allowed source and media kind, plus
 * cancel. Each button dismisses the dialog. Every button except cancel then starts its intent for
 * a result from the activity given at construction, so that activity receives the result.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrotec.app.plugin.common.manager.TakePhotoManager;

/**
 * Asks how to get pictures (pickerType 0), videos (1) or both (2): with the camera and/or from the
 * gallery, as allowed. The choice starts the camera or gallery for a result under the
 * TakePhotoManager.*_MEDIA_* request codes.
 */
public class ChooseTakePictureMethodDialogNewStyle extends Dialog {
    private final Activity activity;
    private final boolean camera;
    private final boolean local;
    private boolean multiSelect;

    /** pickerType is given again to {@link #show(int)}. */
    public ChooseTakePictureMethodDialogNewStyle(Activity activity, int theme, int pickerType, boolean camera, boolean local, boolean singleChoice) {
        super(activity, theme);
        this.activity = activity;
        this.camera = camera;
        this.local = local;
        // singleChoice only sets the starting value. setMultiSelect can change it up to the call
        // to show, because the gallery intents read it there.
        this.multiSelect = !singleChoice;
    }

    /** Whether the gallery lets several items be picked at once. */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void show(int pickerType) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // pickerType 1 means videos only, so the photo options appear for 0 and 2; likewise
        // pickerType 0 drops the video options below. For type 2 with both sources allowed, four
        // options appear: photo camera, photo gallery, video camera, video gallery.
        if (pickerType != 1 && camera) {
            addOption(layout, "拍照", new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TakePhotoManager.TAKE_MEDIA_PHOTO);
        }
        if (pickerType != 1 && local) {
            addOption(layout, "从相册选择照片", gallery("image/*"), TakePhotoManager.PICK_MEDIA_PHOTO);
        }
        if (pickerType != 0 && camera) {
            addOption(layout, "拍摄视频", new Intent(MediaStore.ACTION_VIDEO_CAPTURE), TakePhotoManager.TAKE_MEDIA_VIDEO);
        }
        if (pickerType != 0 && local) {
            addOption(layout, "从相册选择视频", gallery("video/*"), TakePhotoManager.PICK_MEDIA_VIDEO);
        }
        // Cancel carries no intent, so it only dismisses the dialog and its request code 0 is
        // never used.
        addOption(layout, "取消", null, 0);
        setContentView(layout);
        show();
    }

    private Intent gallery(String type) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(type).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
    }

    private void addOption(LinearLayout layout, String text, Intent intent, int requestCode) {
        Button option = new Button(activity);
        option.setText(text);
        option.setOnClickListener(v -> {
            dismiss();
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        });
        layout.addView(option);
    }
}
