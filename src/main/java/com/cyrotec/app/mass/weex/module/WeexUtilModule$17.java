/*
 * Permission callback that runs WeexUtilModule.access$900 with the stored module and JSCallback on
 * both grant and denial, so that step goes ahead either way.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

class WeexUtilModule$17 implements PermissionPluglnUtil.PermissionCallback {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$17(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onGranted() {
        AppMethodBeat.i(77904);
        WeexUtilModule.access$900(this.module, this.val$callback);
        AppMethodBeat.o(77904);
    }

    public void onDenied() {
        AppMethodBeat.i(77905);
        WeexUtilModule.access$900(this.module, this.val$callback);
        AppMethodBeat.o(77905);
    }

    /**
     * Cancel does nothing: access$900 is skipped and the callback is not invoked from here.
     */
    public void onCancel() {
    }
}
