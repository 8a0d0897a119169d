/*
 * Lets Weex scripts register one callback per event name and lets native code fire those callbacks
 * later. The map is static, so registrations are shared by every module instance. They stay until
 * unRegisterEvent or clearJsCallback removes them.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class YMTEventModule extends WXModule {
    public static final String CALLBACK_LOGIN_CHANGE = "login_status";
    /**
     * One callback per key: registering the same event name again replaces the earlier callback.
     */
    private static final Map<String, JSCallback> mCallBacks;

    static {
        AppMethodBeat.i(8840);
        mCallBacks = new HashMap<>();
        AppMethodBeat.o(8840);
    }

    @JSMethod
    public void registerEvent(String event, JSCallback callback) {
        AppMethodBeat.i(8836);
        mCallBacks.put(event, callback);
        AppMethodBeat.o(8836);
    }

    @JSMethod
    public void unRegisterEvent(String event) {
        AppMethodBeat.i(8837);
        mCallBacks.remove(event);
        AppMethodBeat.o(8837);
    }

    public static boolean preformJsCallback(String event, Object data) {
        AppMethodBeat.i(8838);
        if (mCallBacks.get(event) != null) {
            // invokeAndKeepAlive keeps the callback usable, so it fires on every later event
            // instead of only once as with invoke.
            mCallBacks.get(event).invokeAndKeepAlive(data);
        }
        AppMethodBeat.o(8838);
        // Returns false whether or not a callback was found for the event.
        return false;
    }

    public static void clearJsCallback() {
        AppMethodBeat.i(8839);
        mCallBacks.clear();
        AppMethodBeat.o(8839);
    }
}
