/*
 * Exposes the shared progress dialog to Weex scripts. It offers a show over the app's current
 * activity, a dismiss, and a second show variant that calls DialogHelper with false instead of an
 * activity.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.DialogHelper;

public class YMTDialogModule extends WXModule {
    /**
     * uiThread = true makes Weex run these methods on the main thread, where Android dialogs have
     * to be shown and dismissed.
     */
    @JSMethod(uiThread = true)
    public void showProgressDialog() {
        AppMethodBeat.i(8845);
        // Uses whichever activity BaseYMTApp reports as current at the moment of the call.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        AppMethodBeat.o(8845);
    }

    @JSMethod(uiThread = true)
    public void dismissProgressDialog() {
        AppMethodBeat.i(8846);
        DialogHelper.dismissProgressDialog();
        AppMethodBeat.o(8846);
    }

    @JSMethod(uiThread = true)
    public void showEffectProgressDialog() {
        AppMethodBeat.i(8847);
        DialogHelper.showProgressDialog(false);
        AppMethodBeat.o(8847);
    }
}
