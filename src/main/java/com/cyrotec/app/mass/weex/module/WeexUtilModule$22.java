/*
 * Relays a product video list result back to a Weex script callback. A successful response is
 * serialized to JSON and passed through, while a failed request yields an empty JSON array, so the
 * script always receives array-shaped text.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.VideoListEntity;
import com.cyrotec.app.plugin.common.util.ProductVideoInfoUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

class WeexUtilModule$22 implements ProductVideoInfoUtil.CallBack {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$22(WeexUtilModule weexUtilModule, JSCallback jSCallback) {
        this.module = weexUtilModule;
        this.callback = jSCallback;
    }

    public void requestResponse(List<VideoListEntity.VideoItem> videoItems) {
        AppMethodBeat.i(77906);
        if (this.callback != null) {
            // JsonHelper turns the item list into a JSON string; a null callback means nobody
            // asked for a reply, and the result is dropped.
            this.callback.invoke(JsonHelper.toJson(videoItems));
        }
        AppMethodBeat.o(77906);
    }

    public void requestSucceed() {
    }

    public void requestFailed() {
        AppMethodBeat.i(77907);
        if (this.callback != null) {
            // Answering "[]" instead of an error string lets the script treat a failure exactly
            // like an empty list.
            this.callback.invoke("[]");
        }
        AppMethodBeat.o(77907);
    }
}
