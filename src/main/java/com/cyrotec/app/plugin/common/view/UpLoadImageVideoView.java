/*
 * Builds the shared media grid from a Bundle of keyed values. getBundle2Me writes some of those
 * keys, and the constructor reads every key back in initView, filling in a default for each absent
 * key.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Bundle;

/**
 * The upload grid set by a Bundle: allowedSize, has_video, has_pic, allow_gallery, record_time,
 * hint, page_from, allow_column, bucket, hint_margin, empty_photo_count, add_pic_img_id.
 */
public class UpLoadImageVideoView extends MediaGridView {

    public interface DataChangeListener extends MediaGridView.DataChangeListener {
    }

    public interface UploadFileCallback extends MediaGridView.UploadFileCallback {
    }

    public UpLoadImageVideoView(Context context, Bundle bundle) {
        super(context);
        initView(context, bundle);
    }

    /** A Bundle with the limit, what may be added and the longest recording (seconds). */
    public static Bundle getBundle2Me(Context context, int allowedSize, boolean hasVideo, boolean hasPic, boolean allowGallery, int recordTime) {
        // The keys written here must match the strings initView reads. The context argument is not
        // used.
        Bundle bundle = new Bundle();
        bundle.putInt("allowedSize", allowedSize);
        bundle.putBoolean("has_video", hasVideo);
        bundle.putBoolean("has_pic", hasPic);
        bundle.putBoolean("allow_gallery", allowGallery);
        bundle.putInt("record_time", recordTime);
        return bundle;
    }

    /**
     * Settings is used as a raw type here, which is why the raw and unchecked warnings are
     * suppressed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void initView(Context context, Bundle bundle) {
        MediaGridView.Settings settings = new MediaGridView.Settings();
        // Defaults apply when a key is absent: limit 9, no video, pictures and gallery allowed,
        // record time 0, four columns and bucket "app". Hint and page_from fall back to null, and
        // the remaining ints fall back to 0.
        settings.setLimit_size(bundle.getInt("allowedSize", 9))
                .setHas_video(bundle.getBoolean("has_video"))
                .setHas_pic(bundle.getBoolean("has_pic", true))
                .setAllow_gallery(bundle.getBoolean("allow_gallery", true))
                .setMax_record_time(bundle.getInt("record_time"))
                .setHint(bundle.getString("hint"))
                .setSource(bundle.getString("page_from"))
                .setGrid_column(bundle.getInt("allow_column", 4))
                .setBucket(bundle.getString("bucket", "app"))
                .setHint_margin(bundle.getInt("hint_margin"))
                .setEmpty_photo_count(bundle.getInt("empty_photo_count"))
                .setAdd_pic_img_id(bundle.getInt("add_pic_img_id"));
        // Only the keys read above reach the grid; any other Bundle entry is ignored.
        build(settings);
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setUploadFileCallback(UploadFileCallback uploadFileCallback) {
        this.uploadFileCallback = uploadFileCallback;
    }
}
