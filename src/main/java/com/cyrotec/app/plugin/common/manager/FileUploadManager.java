/*
 * Picks and uploads files for Weex pages. uploadFileForWeex either uploads an existing file right
 * away or shows a chooser that starts a camera or gallery screen. That screen's result must be
 * handed to onActivityReslutForWeex, which turns it into local files. Both paths end in upload(),
 * which runs on the io executor, reuses a url already held in SavedPicPath, and reports each path
 * and url on the main thread to the one callback set with setCallbackForWeex.
 */
package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.UploadVideoEntityV5;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads the files a page picks: pictures into the "app" bucket, videos with their cover. A
 * page's upload either names a local file, or asks for one: with the camera
 * ({@link TakePhotoManager#TAKE_PHOTO}), from the gallery ({@link TakePhotoManager#PICK_PHOTO}) or
 * as a video ({@link #PICK_VIDEO}); the result comes back through
 * {@link #onActivityReslutForWeex}. Each uploaded file is told to the Weex callback as its local
 * path and url. The picked paths and their urls are kept in {@link SavedPicPath}.
 */
public class FileUploadManager {
    /** Request code of a video taken with the camera or picked from the gallery. */
    public static final int PICK_VIDEO = 9877;

    /**
     * Only one callback is held; setting another replaces it, and with none set, results are still
     * stored but told to nobody.
     */
    private WeexPathUrlCallback callbackForWeex;

    /** Told of a file upload a web page asked for. */
    public interface UploadFileCallback {
    }

    /** Told of each file uploaded for a Weex page: its local path and its url. */
    public interface WeexPathUrlCallback {
        void onResult(String path, String url);
    }

    public void setCallbackForWeex(WeexPathUrlCallback callbackForWeex) {
        this.callbackForWeex = callbackForWeex;
    }

    /**
     * Uploads path at once when it names a file (type 0 a picture, 1 a video). Otherwise asks
     * where the file comes from: photos (hasPic) from the camera or the gallery, a video (hasVideo)
     * recorded with the camera (isRecorded) or picked from the gallery.
     */
    public void uploadFileForWeex(String path, int type, boolean hasPic, boolean hasVideo, boolean isRecorded) {
        // An existing file skips the chooser. The upload runs on the io executor because
        // uploadPicture and uploadVideo block until the server answers.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            SavedPicPath.getInstance().addPath(path);
            YMTExecutors.io().execute(() -> upload(Collections.singletonList(path), type));
            return;
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        List<String> options = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        // options, intents and codes stay parallel: the tapped row's index picks the same position
        // in all three. With hasPic false and hasVideo true there is one row, index 0, which
        // starts PICK_VIDEO; with both false the dialog has no rows.
        List<Integer> codes = new ArrayList<>();
        if (hasPic) {
            options.add("拍照");
            intents.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
            codes.add(TakePhotoManager.TAKE_PHOTO);
            options.add("从相册选择");
            // EXTRA_ALLOW_MULTIPLE lets the gallery return several images in one result.
            intents.add(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
            codes.add(TakePhotoManager.PICK_PHOTO);
        }
        if (hasVideo) {
            options.add(isRecorded ? "拍摄视频" : "从相册选择视频");
            intents.add(isRecorded ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE) : new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));
            codes.add(PICK_VIDEO);
        }
        // The result goes to the current activity's onActivityResult, which must pass it on to
        // onActivityReslutForWeex.
        new AlertDialog.Builder(activity).setItems(options.toArray(new String[0]),
                (dialog, which) -> activity.startActivityForResult(intents.get(which), codes.get(which))).show();
    }

    /** Turns a camera or gallery result into local files and uploads them. owner is not used. */
    public void onActivityReslutForWeex(int requestCode, int resultCode, Intent data, Object owner) {
        // A cancelled or failed result uploads nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // TAKE_PHOTO and PICK_PHOTO map to their media codes; every other request code is handled
        // as a picked video.
        int pick = requestCode == TakePhotoManager.TAKE_PHOTO ? TakePhotoManager.TAKE_MEDIA_PHOTO
                : requestCode == TakePhotoManager.PICK_PHOTO ? TakePhotoManager.PICK_MEDIA_PHOTO : TakePhotoManager.PICK_MEDIA_VIDEO;
        // The activity is read here, on the main thread, before the work moves to the io executor.
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        YMTExecutors.io().execute(() -> {
            List<VideoPicPreviewEntity> picked = TakePhotoManager.getInstance().handlerTakePhoto(pick, data, activity, owner);
            SavedPicPath saved = SavedPicPath.getInstance();
            // The picked list replaces whatever SavedPicPath held from the previous pick.
            saved.setVideo_pic_url(picked);
            List<String> paths = new ArrayList<>();
            for (VideoPicPreviewEntity entity : picked) {
                paths.add(entity.getPre_url());
                // Each item's pre_url is the local file that gets uploaded; a camera photo is also
                // remembered as picPath.
                saved.addPath(entity.getPre_url());
                if (pick == TakePhotoManager.TAKE_MEDIA_PHOTO) {
                    saved.setPicPath(entity.getPre_url());
                }
            }
            // Videos upload with type 1, everything else as pictures with type 0.
            upload(paths, pick == TakePhotoManager.PICK_MEDIA_VIDEO ? 1 : 0);
        });
    }

    /**
     * Uploads the files as pictures (type 0) or videos (1), a file uploaded before only told
     * again; each url is told on the main thread. Runs on the calling thread.
     */
    private void upload(List<String> paths, int type) {
        // Files go one at a time in list order, each blocking this thread until its upload ends.
        for (String path : paths) {
            String url = SavedPicPath.getInstance().getUrl(path);
            if (url == null) {
                String[] urls = type == 1 ? uploadVideo(path) : new String[]{uploadPicture(path, "app")};
                // For a video only the first entry, the video url, is kept; the cover url is not
                // used here.
                url = urls == null ? null : urls[0];
            }
            String uploaded = url;
            // Posting to the main handler makes putUrl and the callback run on the main thread, in
            // the same order as the files.
            BaseYMTApp.getApp().getHandler().post(() -> {
                // A failed upload records nothing, so the same path is uploaded again next time.
                if (uploaded == null) {
                    ToastUtil.show("上传失败，请重新尝试");
                    return;
                }
                SavedPicPath.getInstance().putUrl(path, uploaded);
                if (callbackForWeex != null) {
                    callbackForWeex.onResult(path, uploaded);
                }
            });
        }
    }

    /** The picture's url once stored in the bucket, or null. Runs on the calling thread. */
    public static String uploadPicture(String path, String bucket) {
        PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
        request.picFilePath = path;
        request.bucket = bucket;
        PublishPictureUploadApi.PublishPictureUploadResponse response = API.fetchSync(request, YmtPluginApp.getInstance().getCurrentStagPage());
        // A missing answer and a status error both give null, which upload() treats as a failure.
        return response == null || response.isStatusError() ? null : response.getPicture();
    }

    /** The video's url and its cover's (or null), or null when the upload failed. Runs on the calling thread. */
    public static String[] uploadVideo(String path) {
        // The service returns one string holding the video url and, after "&&", the cover url.
        String urls = UploadVideoManagerV5.getInstance().uploadVideoFileSynchronized(new UploadVideoEntityV5(path, 0, 4));
        if (TextUtils.isEmpty(urls)) {
            return null;
        }
        int cut = urls.indexOf("&&");
        // Example: "v&&c" gives ["v", "c"], and "v" gives ["v", null]. cut must be above 0, so a
        // string starting with "&&" is kept whole as the video url.
        return cut > 0 ? new String[]{urls.substring(0, cut), urls.substring(cut + 2)} : new String[]{urls, null};
    }
}
