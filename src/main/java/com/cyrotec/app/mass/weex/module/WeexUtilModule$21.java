/*
 * Relays UserInfoUtil's treasure list to a Weex JSCallback as JSON. A response sends the list
 * through JsonHelper.toJson, and a failure sends the literal empty array "[]".
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.util.UserInfoUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

class WeexUtilModule$21 implements UserInfoUtil.CallBack {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$21(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    /**
     * Left empty, so the script is answered only through requestResponse or requestFailed.
     */
    public void requestSucceed() {
    }

    public void requestResponse(List<TreasureListEntity> list) {
        AppMethodBeat.i(76648);
        if (this.val$callback != null) {
            this.val$callback.invoke(JsonHelper.toJson(list));
        }
        AppMethodBeat.o(76648);
    }

    public void requestFailed() {
        AppMethodBeat.i(76650);
        if (this.val$callback != null) {
            // Sending an empty JSON array lets the script parse a failure the same way as an empty
            // success list.
            this.val$callback.invoke("[]");
        }
        AppMethodBeat.o(76650);
    }
}
