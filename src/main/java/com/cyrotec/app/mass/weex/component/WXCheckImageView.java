/*
 * Wraps CheckBigImageVideoView as a Weex component and exposes JS methods that forward to it:
 * pausing and starting video, loading preview entities with a video path and options, and setting
 * or querying visibility. Weex builds the native view in initComponentHostView, and each JS method
 * does nothing, or returns false, until then. Both constructors also create an empty
 * videoPicEntities list.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.view.CheckBigImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class WXCheckImageView extends WXComponent<CheckBigImageVideoView> {

    @Nullable
    private Context context;

    @Nullable
    private CheckBigImageVideoView view;

    public WXCheckImageView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        AppMethodBeat.i(8426);
        // Each constructor creates the list itself, since a given instance runs only one of the
        // two.
        videoPicEntities = new ArrayList<>();
        AppMethodBeat.o(8426);
    }

    public WXCheckImageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        AppMethodBeat.i(8425);
        videoPicEntities = new ArrayList<>();
        AppMethodBeat.o(8425);
    }

    @Override
    protected CheckBigImageVideoView initComponentHostView(@NonNull Context context) {
        AppMethodBeat.i(8427);
        this.context = context;
        // Kept in the field so the JS methods below can reach the view.
        view = new CheckBigImageVideoView(context);
        AppMethodBeat.o(8427);
        return view;
    }

    @JSMethod
    public void onPauseVideo(){
        AppMethodBeat.i(8428);
        if(view!=null){
            view.onPauseVideo();
        }
        AppMethodBeat.o(8428);
    }

    @JSMethod
    public void onStartVideo(){
        AppMethodBeat.i(8429);
        if(view!=null){
            view.onStartVideo();
        }
        AppMethodBeat.o(8429);
    }

    @JSMethod
    public void setImageViewData(List<VideoPicPreviewEntity> entities, String videoPath, String type, boolean is_cert, String teacher_id, String certImage, int position, boolean canonDelete) {
        AppMethodBeat.i(8430);
        if(view!=null){
            // All eight arguments pass through unchanged, in the same order, to setUpView.
            view.setUpView(entities,videoPath,type,is_cert,teacher_id,certImage,position,canonDelete);
        }
        AppMethodBeat.o(8430);
    }

    @JSMethod
    public void setVisibility(boolean visibility){
        AppMethodBeat.i(8431);
        if(view!=null){
            // true maps to VISIBLE and false to GONE, so a hidden view also gives up its layout
            // space, unlike INVISIBLE.
            view.setVisibility(visibility?View.VISIBLE:View.GONE);
        }
        AppMethodBeat.o(8431);
    }

    @JSMethod
    public boolean isVisibility(){
        AppMethodBeat.i(8432);
        if(view!=null){
            // Only VISIBLE counts as visible; INVISIBLE and GONE both give false.
            boolean res= view.getVisibility() == View.VISIBLE;
            AppMethodBeat.o(8432);
            return res;
        }
        AppMethodBeat.o(8432);
        // With no host view yet, the answer is false, the same as a hidden view.
        return false;
    }

    private List<VideoPicUploadEntity> videoPicEntities;
}
