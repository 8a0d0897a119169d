/*
 * Turns a permission result into a Boolean for a Weex JSCallback: true on grant, false on denial,
 * and no reply at all on cancel.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

class WeexUtilModule$10 implements PermissionPluglnUtil.PermissionCallback {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$10(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onGranted() {
        AppMethodBeat.i(77897);
        // The callback must be non-null here because it is invoked without a check.
        this.val$callback.invoke(Boolean.valueOf(true));
        AppMethodBeat.o(77897);
    }

    public void onDenied() {
        AppMethodBeat.i(77898);
        this.val$callback.invoke(Boolean.valueOf(false));
        AppMethodBeat.o(77898);
    }

    /**
     * Cancel is ignored, so the script gets no reply in that case.
     */
    public void onCancel() {
    }
}
