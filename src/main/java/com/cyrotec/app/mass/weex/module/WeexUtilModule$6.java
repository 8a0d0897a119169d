/*
 * Callback for a phone-book check. When the Boolean result arrives, it releases the module's
 * CheckPhoneBookSubscription, clears that field and forwards the result to the script.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

class WeexUtilModule$6 extends SimpleEventCallback<Boolean> {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$6(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.callback = jSCallback;
    }

    public void onCallback(Object o) {
        AppMethodBeat.i(77896);
        // A null event value passes the cast and reaches the script as null.
        onPhoneBookUnsubscribed((Boolean) o);
        AppMethodBeat.o(77896);
    }

    public void onPhoneBookUnsubscribed(Boolean result) {
        AppMethodBeat.i(77895);
        try {
            if (this.module.CheckPhoneBookSubscription != null) {
                this.module.CheckPhoneBookSubscription.unsubscribe();
            }
            // The field is nulled inside the try, so if unsubscribe throws, the old subscription
            // stays in the field; the result is still sent below either way.
            this.module.CheckPhoneBookSubscription = null;
        } catch (Throwable e) {
            LocalLog.log(e);
        }
        if (this.callback != null) {
            this.callback.invoke(result);
        }
        AppMethodBeat.o(77895);
    }
}
