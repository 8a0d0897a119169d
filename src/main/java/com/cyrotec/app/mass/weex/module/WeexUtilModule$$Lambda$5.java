/*
 * Adapts WeexUtilModule._lambda$newUserQuickGuideLogin$8 to
 * LoginGuideNewUserDialog.OnLoginListener and forwards its stored JSCallback when onLogin fires.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.view.LoginGuideNewUserDialog;

final class WeexUtilModule$$Lambda$5 implements LoginGuideNewUserDialog.OnLoginListener {
    /**
     * Set once in the constructor and passed unchanged to the module method. onClose of this
     * dialog type is handled by WeexUtilModule$$Lambda$6 through _lambda$newUserQuickGuideLogin$9.
     */
    private final JSCallback arg$1;

    private WeexUtilModule$$Lambda$5(JSCallback jSCallback) {
        this.arg$1 = jSCallback;
    }

    public static LoginGuideNewUserDialog.OnLoginListener lambdaFactory$(JSCallback jSCallback) {
        AppMethodBeat.i(8829);
        WeexUtilModule$$Lambda$5 weexUtilModule$$Lambda$5 = new WeexUtilModule$$Lambda$5(jSCallback);
        AppMethodBeat.o(8829);
        return weexUtilModule$$Lambda$5;
    }

    public void onLogin() {
        AppMethodBeat.i(8828);
        WeexUtilModule._lambda$newUserQuickGuideLogin$8(this.arg$1);
        AppMethodBeat.o(8828);
    }
}
