/*
 * Adapts WeexUtilModule._lambda$newUserQuickGuideLogin$9 to
 * LoginGuideNewUserDialog.OnCloseListener, so closing the dialog reaches the module with the
 * JSCallback bound when the listener was created.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.view.LoginGuideNewUserDialog;

final class WeexUtilModule$$Lambda$6 implements LoginGuideNewUserDialog.OnCloseListener {
    private final JSCallback arg$1;

    private WeexUtilModule$$Lambda$6(JSCallback jSCallback) {
        this.arg$1 = jSCallback;
    }

    /**
     * Creates a fresh listener on each call. The login path of the same dialog type goes through
     * WeexUtilModule$$Lambda$5 and _lambda$newUserQuickGuideLogin$8.
     */
    public static LoginGuideNewUserDialog.OnCloseListener lambdaFactory$(JSCallback jSCallback) {
        AppMethodBeat.i(8704);
        WeexUtilModule$$Lambda$6 weexUtilModule$$Lambda$6 = new WeexUtilModule$$Lambda$6(jSCallback);
        AppMethodBeat.o(8704);
        return weexUtilModule$$Lambda$6;
    }

    public void onClose() {
        AppMethodBeat.i(8703);
        WeexUtilModule._lambda$newUserQuickGuideLogin$9(this.arg$1);
        AppMethodBeat.o(8703);
    }
}
