package com.cyrotec.app.plugin.common.manager;

import android.media.MediaMetadataRetriever;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;
import com.cyrotec.app.plugin.common.entity.UploadVideoEntityV5;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads videos ("upload/video", the file's bytes as the body) on the calling thread, then a
 * frame of the video as its cover picture.
 */
public class UploadVideoManagerV5 {
    private static final UploadVideoManagerV5 INSTANCE = new UploadVideoManagerV5();

    public static UploadVideoManagerV5 getInstance() {
        return INSTANCE;
    }

    /** "videoUrl&&coverUrl", the video url alone when no cover could be made, or null when the upload failed. */
    public String uploadVideoFileSynchronized(UploadVideoEntityV5 video) {
        File file = new File(video.file_path);
        String videoUrl;
        try {
            HttpUrl url = HttpUrl.get(APIManager.getInstance().getDomain() + "upload/video").newBuilder()
                    .addQueryParameter("name", file.getName())
                    .addQueryParameter("type", String.valueOf(video.type))
                    .addQueryParameter("scene", String.valueOf(video.scene)).build();
            Request request = new Request.Builder().url(url).post(RequestBody.create(MediaType.get("video/mp4"), file)).build();
            try (Response response = OkHttpClientManager.getInstance().getClient().newCall(request).execute()) {
                JSONObject answer = new JSONObject(response.body().string());
                if (answer.optInt("status", -1) != 0) {
                    return null;
                }
                videoUrl = answer.getString("video");
            }
        } catch (Exception e) {
            return null;
        }
        String cover = uploadCover(file);
        return cover == null ? videoUrl : videoUrl + "&&" + cover;
    }

    private static String uploadCover(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            File cover = TakePhotoManager.compress(BaseYMTApp.getContext(), retriever.getFrameAtTime());
            if (cover == null) {
                return null;
            }
            PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
            request.picFilePath = cover.getAbsolutePath();
            request.bucket = "video_cover";
            PublishPictureUploadApi.PublishPictureUploadResponse response = API.fetchSync(request, YmtPluginApp.getInstance().getCurrentStagPage());
            return response == null || response.isStatusError() ? null : response.getPicture();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing held
            }
        }
    }
}
