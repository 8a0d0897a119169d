/*
 * Permission outcome handler that runs the same module step, WeexUtilModule.access$400 with the
 * script's callback, whether the permission was granted or denied. Cancellation is the only case
 * that skips it, which leaves the callback unanswered.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

class WeexUtilModule$9 implements PermissionPluglnUtil.PermissionCallback {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$9(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.callback = jSCallback;
    }

    public void onGranted() {
        AppMethodBeat.i(77892);
        WeexUtilModule.access$400(this.module, this.callback);
        AppMethodBeat.o(77892);
    }

    public void onDenied() {
        AppMethodBeat.i(77893);
        WeexUtilModule.access$400(this.module, this.callback);
        AppMethodBeat.o(77893);
    }

    public void onCanceled() {
    }
}
