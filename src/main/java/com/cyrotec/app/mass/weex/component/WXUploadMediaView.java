/*
 * Wraps a native UpLoadMediaView, a grid for picking, recording and uploading photos and videos,
 * as a Weex component. initComponentHostView clears the shared SavedPicPath state, fills an
 * UpLoadMediaView.Builder with defaults and builds the view from it. Later, setProperty and most
 * prop setters change that same builder and call initView again so the view is rebuilt. The view
 * reports back through dataChange, onUpload and onLayout. The first two send each event both as a
 * global event and as a component event, tagged with the current page id. With measure_by_android
 * on, onLayout pushes native sizes into the Weex layout.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicActionUpdateStyle;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.DragSortGridView;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXUploadMediaView extends WXComponent<UpLoadMediaView> implements UpLoadMediaView.DataChangeListener, UpLoadMediaView.UploadFileCallback {
    /**
     * Last native size seen by onLayout. Both stay 0 until the first report, so the first report
     * is never skipped.
     */
    int oldWidth;
    int oldHeight;

    /**
     * The host view returned by initComponentHostView. It is null before that, which is why the JS
     * methods check it.
     */
    @Nullable
    UpLoadMediaView view;
    /**
     * Shared configuration that every rebuild reuses. It is null until the host view is created,
     * so most prop setters return early and drop values that arrive before then.
     */
    @Nullable
    private UpLoadMediaView.Builder bundle;
    @Nullable
    private Context context;
    /**
     * Stays -1 until the current_page prop arrives. It is sent as current_id in data-change and
     * upload events.
     */
    private int currentPageId = -1;
    private List<VideoPicUploadEntity> videoPicEntities = new ArrayList<>();
    /**
     * Column count from the column prop. While it is 0, dataChange leaves height out of its
     * payload.
     */
    private int cum;
    /**
     * When true, sizes from onLayout are applied to the Weex layout through updateSize.
     */
    boolean measure_by_android;

    public WXUploadMediaView(WXSDKInstance instance, WXVContainer parent, int index, BasicComponentData data) {
        super(instance, parent, index, data);
    }

    public WXUploadMediaView(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        super(instance, parent, data);
    }

    @Override
    protected UpLoadMediaView initComponentHostView(@NonNull Context context) {
        // Clearing the SavedPicPath singleton here, and removing its list again in
        // onActivityDestroy, ties that shared state to this component's lifetime.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
        SavedPicPath.getInstance().clearPicPath();
        this.context = context;
        // These defaults stay until a prop setter or setProperty overwrites the field and rebuilds
        // the view.
        bundle = new UpLoadMediaView.Builder();
        bundle.setMax_record_time(10);
        bundle.setLimit_size(1);
        bundle.setHas_video(true);
        bundle.setHas_pic(true);
        bundle.setNeedCrop(true);
        bundle.setAllow_gallery(true);
        bundle.setBucket("app");
        bundle.setAdd_pic_img_id(R.drawable.icon_dynamic_photo);
        // The on_drag payload carries only a placeholder "get" entry, so listeners learn that a
        // drag happened and nothing more.
        bundle.setOnDragListener(new DragSortGridView.OnDragListener() {
            @Override
            public void onDrag() {
                Map<String, Object> map = new HashMap<>();
                map.put("get", new Object());
                getInstance().fireGlobalEventCallback("on_drag", map);
                fireEvent("on_drag", map);
            }
        });
        view = new UpLoadMediaView(context, bundle);

        // Only the upload callback is set here. This component becomes the data-change listener
        // only once setProperty or a rebuilding prop setter runs.
        view.setUploadFileCallback(this);
        view.setOnNativeLayout(new UpLoadMediaView.onNativeLayout() {
            @Override
            public void onLayout(int width, int height) {
                // skip when the native size has not changed
                if (oldWidth > 0 & oldWidth == width) {
                    if (oldHeight > 0 & oldHeight == height) {
                        return;
                    }
                }
                oldWidth = width;
                oldHeight = height;
                // With measure_by_android off, the new size is only recorded and logged.
                if (measure_by_android) {
                    updateSize(width, height);
                }
                LogUtil.logPairs("onlayout", width, height);
            }
        });
        return view;
    }

    @JSMethod(uiThread = false)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getHostView().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @JSMethod(uiThread = false)
    public void onActivityResume() {
        super.onActivityResume();
    }

    /**
     * Sets six builder fields, creating the builder if needed, and rebuilds the view once. Unlike
     * the column prop, grid_column here does not update cum, so it has no effect on the height
     * that dataChange reports.
     */
    @JSMethod
    public void setProperty(
            int limit_size,
            String hint,
            int max_record_time,
            String source,
            int grid_column,
            String bucket
    ) {
        if (bundle == null) {
            bundle = new UpLoadMediaView.Builder();
        }
        bundle.setLimit_size(limit_size);
        bundle.setHint(hint);
        bundle.setMax_record_time(max_record_time);
        bundle.setSource(source);

        bundle.setGrid_column(grid_column);
        bundle.setBucket(bucket);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @JSMethod
    public void getUpLoadEntities(JSCallback callback) {
        // If either the callback or the view is null, the callback is never invoked. A null entity
        // list is reported as "{}".
        if (callback != null && view != null) {
            String upLoadEntities = view.getUpLoadEntities() == null ? "{}" : JsonHelper.toJson(view.getUpLoadEntities());
            callback.invoke(upLoadEntities);
        }
    }

    @JSMethod
    public void setVideoPicEntities(String media_list) {
        // An empty or unparsable list is ignored. If the view does not exist yet, the list is
        // retried once after 500 ms on the app handler. If the view is still null then, the list
        // is dropped.
        final List<VideoPicUploadEntity> list = JsonHelper.jsonToList(media_list, VideoPicUploadEntity[].class);
        if (list == null || list.size() <= 0) {
            return;
        }
        if (view != null) {
            resotreMedia(list);
        } else {
            BaseYMTApp.getApp().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        resotreMedia(list);
                    }
                }
            }, 500);
        }
    }

    /**
     * The list goes to handleServerList and setVideoPicEntities before initGv rebuilds the grid
     * from it.
     */
    private void resotreMedia(List<VideoPicUploadEntity> list) {
        if (view == null) return;
        view.handleServerList(list);
        view.setVideoPicEntities(list);
        view.initGv();
    }

    @Override
    public void dataChange() {
        Map<String, Object> map = new HashMap<>();
        if (view == null) return;
        map.put("has_data", view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0);
        map.put("current_id", currentPageId);
        map.put("count", view.getVideoPicEntities().size());
        map.put("media_list", view.getVideoPicEntities());
        int count = view.getVideoPicEntities().size();
        // The height uses a 750-unit design width with a 24-unit margin between and around cells.
        if (cum != 0) {
            int px750 = 750;
            int margin = 24;
            int totalWidth = px750 - (cum + 1) * margin;
            int item_width = totalWidth / cum + margin;
            // one extra cell for the add button
            count++;
            // Example: cum 3 gives totalWidth 750 - 4 * 24 = 654 and item_width 654 / 3 + 24 =
            // 242. With 4 entities, count becomes 5, ceil(5 / 3) = 2 rows, and the height is 2 *
            // 242 + 24 = 508.
            int height = (int) Math.ceil((double) count / cum) * item_width + margin;
            map.put("height", height);
        }

        getInstance().fireGlobalEventCallback("datachange_callback", map);
        fireEvent("datachange_callback", map);
    }

    @Override
    public void onUpload(boolean is_complete, List<VideoPicUploadEntity> list) {
        Map<String, Object> map = new HashMap<>();
        map.put("is_complete", is_complete);
        map.put("current_id", currentPageId);
        map.put("count", list.size());
        map.put("media_list", list);
        getInstance().fireGlobalEventCallback("upload_callback", map);
        fireEvent("upload_callback", map);
    }

    /**
     * Like most prop setters, this does nothing before the builder exists. After that it changes
     * one builder field, rebuilds the view with initView and registers this component as the
     * data-change listener again.
     */
    @WXComponentProp(name = "allowsize")
    public void setAllowedSize(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setLimit_size(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "compress_level")
    public void setCompressLevel(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setCompress_level(value);
    }

    @WXComponentProp(name = "current_page")
    public void setCurrentPage(int value) {
        currentPageId = value;
    }

    @WXComponentProp(name = "minrecordtime")
    public void setMinRecordTime(int value) {
        // Zero or negative values are ignored, and so is any value that arrives before a context
        // was captured.
        if (bundle == null || value <= 0 || context == null) {
            return;
        }
        bundle.setMin_record_time(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "maxrecordtime")
    public void setMaxRecordTime(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_record_time(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "liststyle")
    public void setListStyle(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setList_style(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "maxfilebyte")
    public void setMaxFileByte(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_file_byte(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hasvideo")
    public void setHasvideo(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setHas_video(value == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "has_pic")
    public void setHasPic(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setHas_pic(value == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "allowgallery")
    public void setAllowGallery(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setAllow_gallery(value == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);

    }

    @WXComponentProp(name = "hint")
    public void setHint(String value) {
        if (bundle == null) {
            return;
        }
        bundle.setHint(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "pagefrom")
    public void setPageFrom(String value) {
        if (bundle == null) {
            return;
        }
        bundle.setSource(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "column")
    public void setColumn(int value) {
        if (bundle == null) {
            return;
        }
        cum = value;
        bundle.setGrid_column(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "recordtime")
    public void setRecordtime(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setMax_record_time(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "bucket")
    public void setBucket(String value) {
        if (bundle == null) {
            return;
        }

        bundle.setBucket(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "add_pic_url")
    public void setAdd_pic_url(String value) {
        if (bundle == null) {
            return;
        }


        bundle.setAdd_pic_img_url(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }


    @WXComponentProp(name = "hint_margin")
    public void setHintMargin(int value) {
        if (bundle == null) {
            return;
        }

        // The float cast keeps the ratio from truncating before the multiply. For example,
        // DisplayUtil.getScreenWidth() = 1080 and value 30 give 1080 / 750 * 30 = 43.2, which becomes 43.
        int hintMargin = (int) ((float) DisplayUtil.getScreenWidth() / 750 * value);
        bundle.setHint_margin(hintMargin);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "need_crop")
    public void setCrop(int value) {
        if (bundle == null) {
            return;
        }

        bundle.setNeedCrop(value == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "measure_by_android")
    public void setMeasure_by_android(int enabled) {
        measure_by_android = enabled == 1;
        if (bundle != null) {
            getHostView().initView(getContext(), bundle);
        }
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "total_width")
    public void setWidth(int value) {
        if (bundle == null || value <= 0 || context == null || getResource("px_" + value) == 0) {
            return;
        }
        // total_width is not used as pixels. It selects the dimen resource px_<value>, and a
        // non-positive value, one with no such dimen or a non-positive resolved size leaves the
        // builder unchanged.
        int width = context.getResources().getDimensionPixelSize(getResource("px_" + value));
        if (width <= 0) {
            return;
        }

        bundle.setWidth(width);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);

    }

    @WXComponentProp(name = "total_height")
    public void setHeight(int value) {
        if (bundle == null || value <= 0 || context == null || getResource("px_" + value) == 0) {
            return;
        }
        int height = context.getResources().getDimensionPixelSize(getResource("px_" + value));
        if (height <= 0) {
            return;
        }
        bundle.setHeight(height);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);

    }

    @WXComponentProp(name = "empty_photo_count")
    public void setEmptyPhotoCount(int value) {
        if (bundle == null) {
            return;
        }

        bundle.setEmpty_photo_count(value);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "show_first_tab")
    public void setShow_first_tab(int value) {
        if (bundle == null) {
            return;
        }
        bundle.setShow_first_tab(value == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "horizon_spacing")
    public void setHorizon_spacing(int value) {
        if (bundle == null) {
            return;
        }

        // A value with no px_<value> dimen is ignored. Here the lookup runs without the
        // positive-value and non-positive-size checks that total_width and total_height have.
        if (context == null || getResource("px_" + value) == 0) return;
        int px = context.getResources().getDimensionPixelSize(getResource("px_" + value));
        bundle.setHorizon_spacing(px);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "drag_enable")
    public void setDrag_enable(int value) {
        if (bundle == null) {
            return;
        }

        bundle.setDrag_enable(value == 1);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    /**
     * Looks up an R.dimen field by name through reflection. For example, "px_30" yields the id of
     * R.dimen.px_30 if that field exists. For a static field, getInt ignores its argument. A
     * missing or inaccessible field is logged and 0 is returned, and callers treat 0 as "no such
     * dimen".
     */
    public int getResource(String resId) {
        int id = 0;
        try {
            id = R.dimen.class.getField(resId).getInt(resId);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e);
        } catch (IllegalAccessException e) {
            LocalLog.log(e);
        }
        return id;
    }

    @Override
    public void onActivityDestroy() {
        if (view != null) {
            view.unRegisterReceiver();
        }
        super.onActivityDestroy();
        SavedPicPath.getInstance().removeList();
    }

    /**
     * The new bounds are the current top and left plus the measured height and width. The
     * position's four edges are then sent as a style update.
     */
    public void updateSize(float width, float height) {
        LogUtil.logPairs("width ", width, "height", height);
        GraphicPosition position = getLayoutPosition();
        updateDemission(position.getTop(), position.getTop() + height, position.getLeft(), position.getLeft() + width, height, width);
        Map<String, Object> map = new HashMap<>(4);
        map.put("top", position.getTop());
        map.put("bottom", position.getBottom());
        map.put("left", position.getLeft());
        map.put("right", position.getRight());
        updateStyle(map);
    }

    /**
     * The style action runs on the render side at once. The layout width and height go back to the
     * bridge only when at least one of them is non-zero.
     */
    private void updateStyle(Map<String, Object> map) {
        new GraphicActionUpdateStyle(getInstance(), getRef(), map, getPadding(), getMargin(), getBorder(), false).executeActionOnRender();

        if (getLayoutWidth() != 0 || getLayoutHeight() != 0) {
            WXBridgeManager.getInstance().setStyleWidth(getInstanceId(), getRef(), getLayoutWidth());
            WXBridgeManager.getInstance().setStyleHeight(getInstanceId(), getRef(), getLayoutHeight());
        }

    }
}
