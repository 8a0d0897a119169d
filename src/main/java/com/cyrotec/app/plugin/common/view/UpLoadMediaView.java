/*
 * Extends the shared media grid with a larger chained Builder, a hook that resets server-held
 * entries, and a listener for the view's size. The constructor passes the builder to build.
 * Several Builder fields are only stored here for other screens to read. The inherited listeners
 * and the size listener are set separately after construction.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;

import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

import java.util.List;

/**
 * The upload grid built from a {@link Builder}: items can be dragged into another order (when
 * drag_enable), and the grid tells its laid-out size. The Builder also carries what the media
 * picking screen reads (title, left_size, en_support_loc, add_bgm, add_gif, target_url, ...).
 */
public class UpLoadMediaView extends MediaGridView {
    /**
     * Holds the size listener. It may stay null, in which case onLayout reports nothing.
     */
    private onNativeLayout nativeLayout;

    public interface DataChangeListener extends MediaGridView.DataChangeListener {
    }

    public interface UploadFileCallback extends MediaGridView.UploadFileCallback {
    }

    /** Told the view's size after each layout. */
    public interface onNativeLayout {
        void onLayout(int width, int height);
    }

    /** The grid's and the picking screen's settings; the setters chain. */
    public static class Builder extends MediaGridView.Settings<Builder> {
        /**
         * These nine fields are only stored by their setters and are not read by the grid code
         * here.
         */
        String title;
        int left_size;
        int compress_level;
        int list_style;
        boolean show_first_tab;
        boolean en_support_loc;
        boolean add_bgm;
        boolean add_gif;
        String target_url;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeft_size(int left_size) {
            this.left_size = left_size;
            return this;
        }

        /**
         * add_pic_img_url is inherited from Settings, so this only narrows the return type to
         * Builder for chaining.
         */
        public Builder setAdd_pic_img_url(String add_pic_img_url) {
            this.add_pic_img_url = add_pic_img_url;
            return this;
        }

        /**
         * This listener is inherited and passed on through build. It only matters when drag_enable
         * is set.
         */
        public Builder setOnDragListener(DragSortGridView.OnDragListener onDragListener) {
            this.onDragListener = onDragListener;
            return this;
        }

        public Builder setCompress_level(int compress_level) {
            this.compress_level = compress_level;
            return this;
        }

        public Builder setList_style(int list_style) {
            this.list_style = list_style;
            return this;
        }

        public Builder setMax_file_byte(int max_file_byte) {
            this.max_file_byte = max_file_byte;
            return this;
        }

        public Builder setShow_first_tab(boolean show_first_tab) {
            this.show_first_tab = show_first_tab;
            return this;
        }

        public Builder setHorizon_spacing(int horizon_spacing) {
            this.horizon_spacing = horizon_spacing;
            return this;
        }

        /**
         * Turns on drag reordering in the grid that build creates.
         */
        public Builder setDrag_enable(boolean drag_enable) {
            this.drag_enable = drag_enable;
            return this;
        }

        public Builder setEn_support_loc(boolean en_support_loc) {
            this.en_support_loc = en_support_loc;
            return this;
        }

        public Builder setAdd_bgm(boolean add_bgm) {
            this.add_bgm = add_bgm;
            return this;
        }

        public Builder setAdd_gif(boolean add_gif) {
            this.add_gif = add_gif;
            return this;
        }

        public Builder setTarget_url(String target_url) {
            this.target_url = target_url;
            return this;
        }
    }

    public UpLoadMediaView(Context context, Builder builder) {
        super(context);
        initView(context, builder);
    }

    public void initView(Context context, Builder builder) {
        build(builder);
    }

    /**
     * Only calls the inherited refresh. Callers use it to redraw after changing the entity list
     * themselves.
     */
    public void initGv() {
        refreshGv();
    }

    /** Items the server holds: already uploaded, no local file. */
    public void handleServerList(List<VideoPicUploadEntity> list) {
        // Entries are changed in place and the grid's own list is not touched. An empty list does
        // nothing.
        for (VideoPicUploadEntity entity : list) {
            // Every entry gets status 0 and loses its local path, whatever it held before.
            entity.upload_status = 0;
            entity.local_path = null;
        }
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setUploadFileCallback(UploadFileCallback uploadFileCallback) {
        this.uploadFileCallback = uploadFileCallback;
    }

    public void setOnNativeLayout(onNativeLayout nativeLayout) {
        this.nativeLayout = nativeLayout;
    }

    /**
     * Called on every layout pass, not only when changed is true, so the listener can hear the
     * same size many times.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the children are laid out before the size is reported.
        super.onLayout(changed, l, t, r, b);
        if (nativeLayout != null) {
            nativeLayout.onLayout(getWidth(), getHeight());
        }
    }
}
