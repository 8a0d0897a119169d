package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

/**
 * Turns camera and gallery results into local files in the cache directory: photos decoded (the
 * longer side at most 1280 px) and compressed to JPEG, videos copied. The camera answers with its
 * thumbnail ("data"); the gallery with one uri or several (clip data).
 */
public class TakePhotoManager {
    /** Requests of {@link com.cyrotec.app.plugin.common.view.PhotoSelectView}. */
    public static final int TAKE_PHOTO = 1111;
    public static final int PICK_PHOTO = 2222;
    /** Requests of {@link com.cyrotec.app.plugin.common.view.ChooseTakePictureMethodDialogNewStyle}. */
    public static final int TAKE_MEDIA_PHOTO = 3101;
    public static final int PICK_MEDIA_PHOTO = 3102;
    public static final int TAKE_MEDIA_VIDEO = 3103;
    public static final int PICK_MEDIA_VIDEO = 3104;

    private static final int MAX_SIDE = 1280;
    private static final TakePhotoManager INSTANCE = new TakePhotoManager();

    public static TakePhotoManager getInstance() {
        return INSTANCE;
    }

    /** The photo of a PhotoSelectView result as a JPEG file, or null when there is none. */
    public File handlerTakePhoto(int requestCode, Intent data, Activity activity) {
        if (data == null) {
            return null;
        }
        Context context = context(activity);
        return compress(context, requestCode == TAKE_PHOTO ? (Bitmap) data.getParcelableExtra("data") : decode(context, data.getData()));
    }

    /**
     * The pictures and videos of a chooser result, each with its local file as pre_url; empty for
     * other results. owner is not used.
     */
    public List<VideoPicPreviewEntity> handlerTakePhoto(int requestCode, Intent data, Activity activity, Object owner) {
        List<VideoPicPreviewEntity> picked = new ArrayList<>();
        Context context = context(activity);
        if (data == null) {
            return picked;
        }
        if (requestCode == TAKE_MEDIA_PHOTO) {
            add(picked, 0, 0, compress(context, (Bitmap) data.getParcelableExtra("data")));
        } else if (requestCode == PICK_MEDIA_PHOTO) {
            for (Uri uri : uris(data)) {
                add(picked, 0, 1, compress(context, decode(context, uri)));
            }
        } else if (requestCode == TAKE_MEDIA_VIDEO || requestCode == PICK_MEDIA_VIDEO) {
            for (Uri uri : uris(data)) {
                add(picked, 1, requestCode == TAKE_MEDIA_VIDEO ? 0 : 1, copy(context, uri));
            }
        }
        return picked;
    }

    /**
     * Opens the gallery for several pictures, offering the camera too when openCamera is 1;
     * answered as {@link #PICK_PHOTO}. Cropping (crop) is not offered.
     */
    public void phoneAlumMultiSelect(Activity activity, int openCamera, boolean crop) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), "选择图片");
        if (openCamera == 1) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(chooser, PICK_PHOTO);
    }

    /** The bitmap as a JPEG file in the cache directory, or null. */
    static File compress(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "photo_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static Context context(Activity activity) {
        return activity != null ? activity : BaseYMTApp.getContext();
    }

    private static Bitmap decode(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static File copy(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "video_" + System.nanoTime() + ".mp4");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeAll(Okio.source(in));
            return file;
        } catch (IOException | SecurityException | NullPointerException e) {
            return null;
        }
    }

    private static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private static void add(List<VideoPicPreviewEntity> picked, int fileType, int urlType, File file) {
        if (file != null) {
            VideoPicPreviewEntity entity = new VideoPicPreviewEntity();
            entity.setFile_type(fileType);
            entity.setUrl_type(urlType);
            entity.setPre_url(file.getAbsolutePath());
            picked.add(entity);
        }
    }
}
