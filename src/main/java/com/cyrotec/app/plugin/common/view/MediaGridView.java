/*
 * The entities list is the single state shared by the tile adapter, the broadcast receiver, the
 * chooser result and the upload tasks. Each of them adds, removes or reorders items on the main
 * thread, then calls refreshGv and notifies the owner. upload_status tracks each item: 1 while it
 * uploads, 0 once it has a URL, and 2 when the upload failed. Subclasses call build with their
 * settings. The owner must forward onActivityResult and call unRegisterReceiver when the view is
 * done.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.manager.TakePhotoManager;
import com.cyrotec.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid the upload views share: a hint over a grid of photos and videos, an add tile while
 * fewer than the limit are held, then empty tiles up to empty_photo_count. The add tile opens the
 * chooser (camera or gallery, photos and/or videos as allowed); each picked file joins the grid
 * and is uploaded in the background (photos into the bucket, videos with their cover). A video
 * the recorder announces (local broadcast {@link #ACTION_VIDEO_RECORDED}, extra "video_path")
 * joins it too. Owners hear of list changes and of each finished upload.
 */
public abstract class MediaGridView extends LinearLayout {
    /**
     * The intent action this grid listens for through LocalBroadcastManager, registered in the
     * constructor.
     */
    public static final String ACTION_VIDEO_RECORDED = "INTENT_VIDEO_RECORDER_DONE";

    /**
     * The adapter reads this list directly, so every change is followed by refreshGv or
     * notifyDataSetChanged to show it.
     */
    protected final List<VideoPicUploadEntity> entities = new ArrayList<>();
    protected Settings<?> settings = new Settings<>();
    /**
     * Set when this grid opens the chooser and cleared on the first matching result, so a grid
     * that did not open the chooser ignores results sent to it.
     */
    private boolean picking;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("video_path");
            // A recorded video beyond limit_size is dropped without notice.
            if (path != null && entities.size() < settings.limit_size) {
                add(path, 1);
                refreshGv();
                dataChanged();
            }
        }
    };

    /** What a grid shows and allows; the setters chain. */
    @SuppressWarnings("unchecked")
    public static class Settings<B extends Settings<B>> implements Serializable {
        int max_record_time;
        int min_record_time;
        /**
         * A limit of 9 items holds until it is changed.
         */
        int limit_size = 9;
        boolean has_video;
        boolean has_pic = true;
        boolean needCrop;
        boolean allow_gallery = true;
        String bucket = "app";
        int add_pic_img_id;
        String add_pic_img_url;
        String hint;
        String source;
        /**
         * Values of 0 or less fall back to 4 columns in build.
         */
        int grid_column = 4;
        int hint_margin;
        /**
         * 0 means the grid matches the parent's width, or wraps its content in height.
         */
        int width;
        int height;
        int empty_photo_count;
        int horizon_spacing;
        boolean drag_enable;
        /**
         * The largest file size in bytes that is accepted from the chooser; 0 means no limit.
         */
        int max_file_byte;
        boolean clip = true;
        /**
         * Transient, so it is left out of serialization and is null in a deserialized copy.
         */
        transient DragSortGridView.OnDragListener onDragListener;

        public B setMax_record_time(int max_record_time) {
            this.max_record_time = max_record_time;
            return (B) this;
        }

        public B setMin_record_time(int min_record_time) {
            this.min_record_time = min_record_time;
            return (B) this;
        }

        public B setLimit_size(int limit_size) {
            this.limit_size = limit_size;
            return (B) this;
        }

        public B setHas_video(boolean has_video) {
            this.has_video = has_video;
            return (B) this;
        }

        public B setHas_pic(boolean has_pic) {
            this.has_pic = has_pic;
            return (B) this;
        }

        public B setNeedCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return (B) this;
        }

        public B setAllow_gallery(boolean allow_gallery) {
            this.allow_gallery = allow_gallery;
            return (B) this;
        }

        public B setBucket(String bucket) {
            this.bucket = bucket;
            return (B) this;
        }

        public B setAdd_pic_img_id(int add_pic_img_id) {
            this.add_pic_img_id = add_pic_img_id;
            return (B) this;
        }

        public B setHint(String hint) {
            this.hint = hint;
            return (B) this;
        }

        public B setSource(String source) {
            this.source = source;
            return (B) this;
        }

        public B setGrid_column(int grid_column) {
            this.grid_column = grid_column;
            return (B) this;
        }

        public B setHint_margin(int hint_margin) {
            this.hint_margin = hint_margin;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public B setEmpty_photo_count(int empty_photo_count) {
            this.empty_photo_count = empty_photo_count;
            return (B) this;
        }
    }

    public MediaGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The registration lasts until unRegisterReceiver is called.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_VIDEO_RECORDED));
    }

    /** Told when the list changed (items added, removed or moved). */
    public interface DataChangeListener {
        void dataChange();
    }

    /** Told when an upload ended; is_complete when every item is uploaded. */
    public interface UploadFileCallback {
        void onUpload(boolean is_complete, List<VideoPicUploadEntity> list);
    }

    protected DataChangeListener dataChangeListener;
    protected UploadFileCallback uploadFileCallback;

    protected void dataChanged() {
        if (dataChangeListener != null) {
            dataChangeListener.dataChange();
        }
    }

    protected void uploaded(boolean complete, List<VideoPicUploadEntity> list) {
        if (uploadFileCallback != null) {
            uploadFileCallback.onUpload(complete, list);
        }
    }

    /** Shows the grid as settings say, keeping its items. */
    protected void build(Settings<?> settings) {
        // Replaces the hint and the grid, but the new adapter reads the same entities list, so
        // existing items survive a rebuild.
        this.settings = settings;
        removeAllViews();
        if (!TextUtils.isEmpty(settings.hint)) {
            TextView hint = new TextView(getContext());
            hint.setText(settings.hint);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = settings.hint_margin;
            addView(hint, params);
        }
        DragSortGridView grid = new DragSortGridView(getContext());
        grid.setNumColumns(settings.grid_column > 0 ? settings.grid_column : 4);
        grid.setHorizontalSpacing(settings.horizon_spacing);
        grid.setVerticalSpacing(settings.horizon_spacing);
        grid.setDragEnable(settings.drag_enable);
        grid.setOnDragListener(settings.onDragListener);
        grid.setAdapter(new TileAdapter());
        addView(grid, new LayoutParams(settings.width > 0 ? settings.width : LayoutParams.MATCH_PARENT,
                settings.height > 0 ? settings.height : LayoutParams.WRAP_CONTENT));
    }

    public void refreshGv() {
        for (int i = 0; i < getChildCount(); i++) {
            // The grid is found by type because the optional hint may come before it.
            if (getChildAt(i) instanceof DragSortGridView) {
                ((BaseAdapter) ((DragSortGridView) getChildAt(i)).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public List<VideoPicUploadEntity> getVideoPicEntities() {
        // This is the live list, so changes made by a caller appear at the next refresh.
        return entities;
    }

    public void setVideoPicEntities(List<VideoPicUploadEntity> list) {
        // This copies the items, but it does not redraw or notify; call refreshGv afterwards to
        // show them.
        entities.clear();
        entities.addAll(list);
    }

    /** The uploaded items, or null when there are none. */
    public Object getUpLoadEntities() {
        List<VideoPicUploadEntity> uploaded = new ArrayList<>();
        for (VideoPicUploadEntity entity : entities) {
            // Only items with status 0, whose upload finished, are included.
            if (entity.upload_status == 0) {
                uploaded.add(entity);
            }
        }
        return uploaded.isEmpty() ? null : uploaded;
    }

    /** Takes the chooser's result, if this grid opened the chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes within the TakePhotoManager range from TAKE_MEDIA_PHOTO to
        // PICK_MEDIA_VIDEO are handled here.
        if (!picking || requestCode < TakePhotoManager.TAKE_MEDIA_PHOTO || requestCode > TakePhotoManager.PICK_MEDIA_VIDEO) {
            return;
        }
        picking = false;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The activity is read on the calling thread, before the work moves to the io executor.
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        YMTExecutors.io().execute(() -> {
            List<VideoPicPreviewEntity> picked = TakePhotoManager.getInstance().handlerTakePhoto(requestCode, data, activity, this);
            // The picked files are handled off the main thread, but the entities change only
            // inside this posted block on the main thread.
            BaseYMTApp.getApp().getHandler().post(() -> {
                for (VideoPicPreviewEntity preview : picked) {
                    File file = new File(preview.getPre_url());
                    // Items stop once the limit is reached: with limit 9, 7 held and 3 picked, two
                    // are added and the third ends the loop. An oversized file is skipped with a
                    // toast, and the loop continues.
                    if (entities.size() >= settings.limit_size) {
                        break;
                    } else if (settings.max_file_byte > 0 && file.length() > settings.max_file_byte) {
                        ToastUtil.show("文件过大");
                    } else {
                        add(file.getPath(), preview.getFile_type());
                    }
                }
                refreshGv();
                dataChanged();
            });
        });
    }

    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /** Adds a local file (file_type 0 a photo, 1 a video) and uploads it. */
    protected void add(String path, int fileType) {
        VideoPicUploadEntity entity = new VideoPicUploadEntity();
        entity.file_type = fileType;
        entity.local_path = path;
        // Status 1 shows the uploading label until the posted result changes it.
        entity.upload_status = 1;
        entities.add(entity);
        SavedPicPath.getInstance().addPath(path);
        // The bucket is read now, so a later build with different settings does not change where
        // this upload goes.
        String bucket = settings.bucket;
        YMTExecutors.io().execute(() -> {
            // For a video, urls[0] is the video URL and urls[1] its cover; for a photo, only
            // urls[0] is filled.
            String[] urls = fileType == 1 ? FileUploadManager.uploadVideo(path)
                    : new String[]{FileUploadManager.uploadPicture(path, bucket), null};
            BaseYMTApp.getApp().getHandler().post(() -> {
                if (urls == null || urls[0] == null) {
                    entity.upload_status = 2;
                } else {
                    entity.upload_status = 0;
                    // pre_url is what the tile displays: the cover for a video and the picture
                    // itself for a photo.
                    entity.pre_url = fileType == 1 ? urls[1] : urls[0];
                    entity.v_url = fileType == 1 ? urls[0] : null;
                    SavedPicPath.getInstance().putUrl(path, urls[0]);
                }
                refreshGv();
                // An item removed while it was uploading still gets its status, but the owner is
                // not told about it.
                if (entities.contains(entity)) {
                    boolean complete = true;
                    for (VideoPicUploadEntity each : entities) {
                        // complete is true only when every item in the list has status 0, so a
                        // single failed or pending item makes it false.
                        complete &= each.upload_status == 0;
                    }
                    uploaded(complete, entities);
                }
            });
        });
    }

    private void openChooser() {
        // 2 allows photos and videos, 1 videos only, and 0 photos only; 0 also applies when
        // neither is allowed.
        int pickerType = settings.has_pic && settings.has_video ? 2 : settings.has_video ? 1 : 0;
        ChooseTakePictureMethodDialogNewStyle chooser = new ChooseTakePictureMethodDialogNewStyle(
                BaseYMTApp.getApp().getCurrentActivity(), android.R.style.Theme_Material_Light_Dialog,
                pickerType, true, settings.allow_gallery, settings.limit_size - entities.size() <= 1);
        picking = true;
        chooser.show(pickerType);
    }

    /** A square tile. */
    private static class Tile extends FrameLayout {
        Tile(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is also passed as the height spec, so every tile is as tall as it is
            // wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class TileAdapter extends BaseAdapter implements DragSortGridView.DragAdapter {

        private boolean hasAddTile() {
            return entities.size() < settings.limit_size;
        }

        @Override
        public int getCount() {
            int shown = entities.size() + (hasAddTile() ? 1 : 0);
            // For example, with 2 items, limit 9 and empty_photo_count 4: 3 tiles are shown,
            // raised to min(4, 9) = 4, which gives two items, the add tile and one empty tile.
            return Math.max(shown, Math.min(settings.empty_photo_count, settings.limit_size));
        }

        @Override
        public Object getItem(int position) {
            // The add tile and empty tiles have no item.
            return position < entities.size() ? entities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Tile tile = new Tile(parent.getContext());
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(settings.clip ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            image.setBackgroundColor(Color.LTGRAY);
            tile.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (position < entities.size()) {
                VideoPicUploadEntity entity = entities.get(position);
                show(image, entity);
                // Uploading and failed items show their status text; an uploaded video shows a
                // play mark, and an uploaded photo shows no label.
                String state = entity.upload_status == 1 ? "上传中" : entity.upload_status == 2 ? "上传失败" : entity.file_type == 1 ? "▶" : null;
                if (state != null) {
                    label(tile, state, Gravity.CENTER);
                }
                label(tile, "×", Gravity.TOP | Gravity.END).setOnClickListener(v -> {
                    // Removing an item does not stop its upload; the finished upload then skips
                    // the callback because the item is no longer in the list.
                    entities.remove(entity);
                    notifyDataSetChanged();
                    dataChanged();
                });
            } else if (position == entities.size() && hasAddTile()) {
                if (!TextUtils.isEmpty(settings.add_pic_img_url)) {
                    display(settings.add_pic_img_url, image);
                } else {
                    image.setImageResource(settings.add_pic_img_id);
                }
                tile.setOnClickListener(v -> openChooser());
            }
            return tile;
        }

        private void show(ImageView image, VideoPicUploadEntity entity) {
            if (entity.pre_url != null) {
                display(entity.pre_url, image);
            } else if (entity.file_type == 0 && entity.local_path != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(entity.local_path, options));
            }
        }

        private void display(String url, ImageView image) {
            ImageLoader.getInstance().displayImage(url, image);
        }

        private TextView label(Tile tile, String text, int gravity) {
            TextView label = new TextView(tile.getContext());
            label.setText(text);
            label.setTextColor(Color.WHITE);
            label.setShadowLayer(2, 0, 0, Color.BLACK);
            tile.addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
            return label;
        }

        @Override
        public boolean isDraggable(int position) {
            // Only real items can be dragged, not the add tile or empty tiles.
            return position < entities.size();
        }

        @Override
        public void move(int from, int to) {
            // The item is removed first and then inserted at to in the shortened list: [A, B, C]
            // with move(0, 2) becomes [B, C, A].
            entities.add(to, entities.remove(from));
            notifyDataSetChanged();
            dataChanged();
        }
    }
}
