/*
 * Exposes the app's toast helpers to Weex scripts, one method per placement and duration, each
 * forwarding the text unchanged. showCustomToast goes through CustomToast instead of ToastUtil,
 * and showTest shows text only in debug builds.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.util.ToastUtil;

public class YMTToastModule extends WXModule {
    /**
     * uiThread = true runs each call on the main thread, so the toast helpers are always invoked
     * from it.
     */
    @JSMethod(uiThread = true)
    public void showToast(String content) {
        AppMethodBeat.i(8667);
        ToastUtil.show(content);
        AppMethodBeat.o(8667);
    }

    @JSMethod(uiThread = true)
    public void showInCenter(String content) {
        AppMethodBeat.i(8668);
        ToastUtil.showInCenter(content);
        AppMethodBeat.o(8668);
    }

    @JSMethod(uiThread = true)
    public void showInTopYOffset(String content, int height) {
        AppMethodBeat.i(8669);
        // height is passed straight through to ToastUtil as the top offset, without any
        // conversion.
        ToastUtil.showInTopYOffset(content, height);
        AppMethodBeat.o(8669);
    }

    @JSMethod(uiThread = true)
    public void showCustomToast(String content) {
        AppMethodBeat.i(8670);
        CustomToast.showCustomInCenter(content);
        AppMethodBeat.o(8670);
    }

    @JSMethod(uiThread = true)
    public void showLongTime(String content) {
        AppMethodBeat.i(8671);
        ToastUtil.showLongTime(content);
        AppMethodBeat.o(8671);
    }

    @JSMethod(uiThread = true)
    public void showLongTimeInCenter(String content) {
        AppMethodBeat.i(8672);
        ToastUtil.showLongTimeInCenter(content);
        AppMethodBeat.o(8672);
    }

    @JSMethod(uiThread = true)
    public void showTest(String content) {
        AppMethodBeat.i(8673);
        // When the app is not a debug build, the call returns without showing anything.
        if (BaseYMTApp.getApp().isDebug()) {
            ToastUtil.showLongTimeInCenter(content);
        }
        AppMethodBeat.o(8673);
    }
}
