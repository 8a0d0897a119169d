/*
 * Wraps UpLoadImageVideoView as a Weex component so a JS page can configure it, feed it media
 * entries and hear back about changes and uploads. initComponentHostView builds the view from a
 * default bundle; after that, setProperty and the prop setters write into that same bundle and
 * re-run initView with it, and each re-init is followed by attaching this component as the
 * DataChangeListener. The view reports back through dataChange and onUpload, which turn its data
 * into the global events datachange_callback and upload_callback. The cum field is shared state:
 * the column setters write it and dataChange reads it to compute the height.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.UpLoadImageVideoView;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXUploadImageVideoView extends WXComponent<UpLoadImageVideoView> implements UpLoadImageVideoView.DataChangeListener, UpLoadImageVideoView.UploadFileCallback {

    /**
     * Column count last set through setProperty or the column prop. It is 0 until one of them
     * runs.
     */
    private int cum;

    /**
     * Created in initComponentHostView. Each prop setter returns early while this is null, so
     * props that arrive before the host view exists are ignored.
     */
    @Nullable
    private Bundle bundle;

    private List<VideoPicUploadEntity> videoPicEntities;

    @Nullable
    UpLoadImageVideoView view;


    public WXUploadImageVideoView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        videoPicEntities = new ArrayList<>();
    }

    public WXUploadImageVideoView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        videoPicEntities = new ArrayList<>();
    }

    @Override
    protected UpLoadImageVideoView initComponentHostView(@NonNull Context context) {
        // The DataChangeListener is not attached here, so dataChange only fires once setProperty
        // or a prop setter has run. The upload callback is attached below and works from the
        // start.
        bundle = UpLoadImageVideoView.getBundle2Me(context, 9, true, true, true, 10);
        bundle.putString("bucket", "app");
        bundle.putInt("add_pic_img_id", R.drawable.icon_dynamic_photo);
        view = new UpLoadImageVideoView(context, bundle);

        view.setUploadFileCallback(this);
        return view;
    }

    /**
     * Runs off the UI thread and hands the result straight to the host view.
     */
    @JSMethod(uiThread = false)
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        getHostView().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike the prop setters, this creates a bundle when none exists. It then re-inits the host
     * view with all six values at once.
     */
    @JSMethod
    public void setProperty(int allowsize, String hint, int recordtime, String pagefrom, int column, String bucket) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("allowedSize", allowsize);
        bundle.putString("hint", hint);
        bundle.putInt("record_time", recordtime);
        bundle.putString("page_from", pagefrom);
        bundle.putInt("allow_column", column);
        this.cum = column;
        bundle.putString("bucket", bucket);

        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @JSMethod
    public void getUpLoadEntities(JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(view == null || view.getUpLoadEntities() == null ? "{}" : JsonHelper.toJson(view.getUpLoadEntities()));
        }
    }

    @JSMethod
    public void setVideoPicEntities(String entity) {
        // A null or empty parse result does nothing, so an empty JSON array cannot clear existing
        // entries.
        final List<VideoPicUploadEntity> list = JsonHelper.jsonToList(entity, VideoPicUploadEntity[].class);
        if (list != null && list.size() > 0) {
            if (view != null) {
                view.setVideoPicEntities(list);
                view.refreshGv();
            } else {
                // The host view is not created yet; retry once it may exist
                BaseYMTApp.getApp().getHandler().postDelayed(new Runnable() {
                    // If the view is still null after the single delayed try, the list is dropped
                    // without notice.
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setVideoPicEntities(list);
                            view.refreshGv();
                        }
                    }
                }, 500);
            }
        }
    }


    @Override
    public void dataChange() {
        Map<String, Object> map = new HashMap<>();
        if (view.getVideoPicEntities() != null && view.getVideoPicEntities().size() > 0) {
            map.put("has_data", true);
        } else {
            map.put("has_data", false);
        }
        int length = view.getVideoPicEntities() == null ? 0 : view.getVideoPicEntities().size();
        map.put("count", length);
        map.put("media_list", view.getVideoPicEntities());

        int pxperitem = 0;
        // cum stays 0 until a column arrives, so the height key is left out rather than
        // dividing by zero.
        if (cum != 0) {
            // Item size in 750-wide units, plus one slot for the add button
            pxperitem = (750 - (cum + 1) * 24) / cum + 24;
            map.put("height", (int) Math.ceil((length + 1) * 1.0d / cum) * pxperitem + 24);
        }

        getInstance().fireGlobalEventCallback("datachange_callback", map);
    }

    @Override
    public void onUpload(boolean is_complete, List<VideoPicUploadEntity> videoPicEntities) {
        Map<String, Object> map = new HashMap<>();
        map.put("is_complete", is_complete);
        map.put("count", videoPicEntities.size());
        map.put("media_list", videoPicEntities);
        getInstance().fireGlobalEventCallback("upload_callback", map);
    }

    @WXComponentProp(name = "allowsize")
    public void setAllowedSize(int allowedSize) {
        if (bundle == null) return;
        bundle.putInt("allowedSize", allowedSize);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hint")
    public void setHint(String hint) {
        if (bundle == null) return;
        bundle.putString("hint", hint);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "pagefrom")
    public void setPageFrom(String pageFrom) {
        if (bundle == null) return;
        bundle.putString("page_from", pageFrom);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "column")
    public void setColumn(int column) {
        if (bundle == null) return;
        // setProperty sets cum as well.
        this.cum = column;
        bundle.putInt("allow_column", column);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "recordtime")
    public void setRecordtime(int recordtime) {
        if (bundle == null) return;
        bundle.putInt("record_time", recordtime);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "bucket")
    public void setBucket(String bucket) {
        if (bundle == null) return;
        bundle.putString("bucket", bucket);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "hint_margin")
    public void setHintMargin(int marginLeft) {
        if (bundle == null) return;
        bundle.putInt("hint_margin", (int) (DisplayUtil.getScreenWidth() / 750f * marginLeft));
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @WXComponentProp(name = "empty_photo_count")
    public void setEmptyPhotoCount(int emptyPhotoCount) {
        if (bundle == null) return;
        bundle.putInt("empty_photo_count", emptyPhotoCount);
        getHostView().initView(getContext(), bundle);
        getHostView().setDataChangeListener(this);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (getHostView() != null) {
            getHostView().unRegisterReceiver();
        }
    }

}
