/*
 * Applies the same relay as the product video callback to the list delivered by
 * MyPublishVideoInfoUtil. Items are sent to the script as JSON, and a failure is sent as an empty
 * JSON array.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.MyVideoListEntity;
import com.cyrotec.app.plugin.common.util.MyPublishVideoInfoUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

class WeexUtilModule$23 implements MyPublishVideoInfoUtil.CallBack {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$23(WeexUtilModule weexUtilModule, JSCallback jSCallback) {
        this.module = weexUtilModule;
        this.callback = jSCallback;
    }

    public void requestResponse(List<MyVideoListEntity.VideoItem> videoItems) {
        AppMethodBeat.i(77890);
        if (this.callback != null) {
            // Only the JSON text crosses to the script; a missing callback silently drops the
            // list.
            this.callback.invoke(JsonHelper.toJson(videoItems));
        }
        AppMethodBeat.o(77890);
    }

    public void requestSucceed() {
    }

    public void requestFailed() {
        AppMethodBeat.i(77891);
        if (this.callback != null) {
            // The failure reply has the same shape as an empty success, so the script cannot tell
            // the two apart.
            this.callback.invoke("[]");
        }
        AppMethodBeat.o(77891);
    }
}
