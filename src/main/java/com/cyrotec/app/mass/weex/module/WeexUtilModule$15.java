/*
 * Permission callback whose grant and denial both make the same call, WeexUtilModule.access$800
 * with the stored module and JSCallback, so the follow-up runs whatever the user chose.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

class WeexUtilModule$15 implements PermissionPluglnUtil.PermissionCallback {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$15(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onGranted() {
        AppMethodBeat.i(76330);
        WeexUtilModule.access$800(this.module, this.val$callback);
        AppMethodBeat.o(76330);
    }

    public void onDenied() {
        AppMethodBeat.i(76331);
        WeexUtilModule.access$800(this.module, this.val$callback);
        AppMethodBeat.o(76331);
    }

    /**
     * Cancel does nothing, so access$800 is not reached and the callback gets no reply.
     */
    public void onCancel() {
    }
}
