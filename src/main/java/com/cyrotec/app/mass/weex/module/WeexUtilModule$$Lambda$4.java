/*
 * Adapts WeexUtilModule._lambda$quickGuideLogin$7 to LoginGuideDialog.OnLoginListener. It holds
 * the JSCallback to pass along when onLogin fires.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.view.LoginGuideDialog;

final class WeexUtilModule$$Lambda$4 implements LoginGuideDialog.OnLoginListener {
    private final JSCallback arg$1;

    private WeexUtilModule$$Lambda$4(JSCallback jSCallback) {
        this.arg$1 = jSCallback;
    }

    /**
     * Each factory call creates a separate listener, so each one reports to the callback it was
     * created with.
     */
    public static LoginGuideDialog.OnLoginListener lambdaFactory$(JSCallback jSCallback) {
        AppMethodBeat.i(8661);
        WeexUtilModule$$Lambda$4 weexUtilModule$$Lambda$4 = new WeexUtilModule$$Lambda$4(jSCallback);
        AppMethodBeat.o(8661);
        return weexUtilModule$$Lambda$4;
    }

    /**
     * No dialog data is passed along; only the stored callback reaches the module method.
     */
    public void onLogin() {
        AppMethodBeat.i(8660);
        WeexUtilModule._lambda$quickGuideLogin$7(this.arg$1);
        AppMethodBeat.o(8660);
    }
}
