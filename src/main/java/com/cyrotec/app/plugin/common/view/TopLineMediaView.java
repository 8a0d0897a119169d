/*
 * Wraps the shared media grid with a chained Builder and a way to fill it from photo items. The
 * constructor hands the builder straight to build. addVideoImageList then appends items until the
 * grid's limit is reached, and refreshes and notifies once at the end.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;

import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

import java.io.File;
import java.util.List;

/** The upload grid built from a {@link Builder}; a page may also hand it photos and videos. */
public class TopLineMediaView extends MediaGridView {

    public interface DataChangeListener extends MediaGridView.DataChangeListener {
    }

    public interface UploadFileCallback extends MediaGridView.UploadFileCallback {
    }

    /** The grid's settings; clip crops the tiles to fill them. select_index is kept for the page and not shown. */
    public static class Builder extends MediaGridView.Settings<Builder> {
        int select_index;

        public Builder setSelect_index(int select_index) {
            this.select_index = select_index;
            return this;
        }

        public Builder setClip(boolean clip) {
            this.clip = clip;
            return this;
        }
    }

    public TopLineMediaView(Context context, Builder builder) {
        super(context);
        initView(context, builder);
    }

    public void initView(Context context, Builder builder) {
        build(builder);
    }

    /** Adds the items: local files are uploaded, urls are taken as uploaded. */
    public void addVideoImageList(List<PhotoItem> items) {
        for (PhotoItem item : items) {
            // This is checked before each item. Once entities reaches limit_size the rest of the
            // list is dropped without notice: with limit_size 9 and nine entities already present,
            // nothing is added.
            if (entities.size() >= settings.limit_size) {
                break;
            } else if (new File(item.path).isFile()) {
                add(item.path, item.file_type);
            } else {
                VideoPicUploadEntity entity = new VideoPicUploadEntity();
                entity.file_type = item.file_type;
                // file_type 1 puts the path in v_url and leaves pre_url null. Any other type puts
                // it in pre_url and leaves v_url null.
                entity.pre_url = item.file_type == 1 ? null : item.path;
                entity.v_url = item.file_type == 1 ? item.path : null;
                entities.add(entity);
            }
        }
        // Refresh and notify run once after the whole list, even when the list is empty or nothing
        // was added.
        refreshGv();
        dataChanged();
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setUploadFileCallback(UploadFileCallback uploadFileCallback) {
        this.uploadFileCallback = uploadFileCallback;
    }
}
