/*
 * Passes the long from CallTransferManager's kickSucc to a Weex JSCallback as a Long. This
 * callback has only the success path.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;

class WeexUtilModule$19 implements CallTransferManager.CallKickCallback {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$19(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void kickSucc(long j) {
        AppMethodBeat.i(77889);
        // The callback must not be null because it is invoked without a check.
        this.val$callback.invoke(Long.valueOf(j));
        AppMethodBeat.o(77889);
    }
}
