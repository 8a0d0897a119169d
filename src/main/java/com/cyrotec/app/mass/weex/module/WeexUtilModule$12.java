/*
 * Finishes a pending request tied to the module's subscription field. When the Boolean result
 * arrives, it unsubscribes, clears the field, and then passes the Boolean to a Weex JSCallback.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

class WeexUtilModule$12 extends SimpleEventCallback<Boolean> {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$12(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    /**
     * Unwraps the raw event as a Boolean and hands it to handleResult.
     */
    public void onCallback(Object obj) {
        AppMethodBeat.i(76342);
        handleResult((Boolean) obj);
        AppMethodBeat.o(76342);
    }

    public void handleResult(Boolean bool) {
        AppMethodBeat.i(76341);
        try {
            if (this.module.subscription != null) {
                this.module.subscription.unsubscribe();
            }
            this.module.subscription = null;
        } catch (Throwable th) {
            LocalLog.log(th);
        }
        if (this.val$callback != null) {
            this.val$callback.invoke(bool);
        }
        AppMethodBeat.o(76341);
    }
}
