/*
 * Reports the outcome of a location permission request to a Weex JSCallback as a plain string:
 * onGrant sends "success" and onCancel sends "failure".
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.util.LocationUtils;

class WeexUtilModule$1 implements LocationUtils.LocationPermissionListener {
    final WeexUtilModule module;
    /**
     * Set once at construction; the module reference is stored but not used in this class.
     */
    final JSCallback val$callback;

    WeexUtilModule$1(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onGrant() {
        AppMethodBeat.i(77902);
        // A null callback is allowed, and the result is then dropped.
        if (this.val$callback != null) {
            this.val$callback.invoke("success");
        }
        AppMethodBeat.o(77902);
    }

    public void onCancel() {
        AppMethodBeat.i(77903);
        if (this.val$callback != null) {
            this.val$callback.invoke("failure");
        }
        AppMethodBeat.o(77903);
    }
}
