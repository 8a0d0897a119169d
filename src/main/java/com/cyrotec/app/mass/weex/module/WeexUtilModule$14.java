/*
 * Ends the module's subscription2 when a Boolean result arrives, then relays that Boolean to a
 * Weex JSCallback. The subscription and subscription1 fields are handled by WeexUtilModule$12 and
 * $13.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

class WeexUtilModule$14 extends SimpleEventCallback<Boolean> {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$14(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    /**
     * Casts the raw event to Boolean before delegating to handleResult.
     */
    public void onCallback(Object obj) {
        AppMethodBeat.i(77924);
        handleResult((Boolean) obj);
        AppMethodBeat.o(77924);
    }

    public void handleResult(Boolean bool) {
        AppMethodBeat.i(77923);
        // Only subscription2 is touched here. Unsubscribe errors are logged and do not stop the
        // reply below.
        try {
            if (this.module.subscription2 != null) {
                this.module.subscription2.unsubscribe();
            }
            this.module.subscription2 = null;
        } catch (Throwable th) {
            LocalLog.log(th);
        }
        if (this.val$callback != null) {
            this.val$callback.invoke(bool);
        }
        AppMethodBeat.o(77923);
    }
}
