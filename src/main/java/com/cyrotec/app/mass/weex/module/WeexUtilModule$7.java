/*
 * Callback for adding phone-book entries. It releases the module's addPhoneBookSubscription when
 * that subscription is still active, then forwards the Boolean result to the script.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

class WeexUtilModule$7 extends SimpleEventCallback<Boolean> {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$7(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.callback = jSCallback;
    }

    public void onCallback(Object o) {
        AppMethodBeat.i(77909);
        onAddPhoneBookUnsubscribed((Boolean) o);
        AppMethodBeat.o(77909);
    }

    public void onAddPhoneBookUnsubscribed(Boolean result) {
        AppMethodBeat.i(77908);
        // Only an existing, still-subscribed subscription is released and nulled; an already
        // unsubscribed one is left in the field, unlike in the phone-book check callback.
        if (!(this.module.addPhoneBookSubscription == null || this.module.addPhoneBookSubscription.isUnsubscribed())) {
            try {
                this.module.addPhoneBookSubscription.unsubscribe();
                this.module.addPhoneBookSubscription = null;
            } catch (Throwable e) {
                LocalLog.log(e);
            }
        }
        // The result is forwarded even when unsubscribing failed or was skipped.
        if (this.callback != null) {
            this.callback.invoke(result);
        }
        AppMethodBeat.o(77908);
    }
}
