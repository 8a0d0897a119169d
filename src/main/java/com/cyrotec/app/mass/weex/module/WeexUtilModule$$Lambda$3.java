/*
 * Adapts WeexUtilModule._lambda$fetchAd$6 to an RxJava Action1 that binds three values when it is
 * created: an int, a HashMap and a JSCallback. Each MainPageApi.AdvertFetchResponse it receives is
 * passed with those values, in that order, to the module method.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.HashMap;

import rx.functions.Action1;

final class WeexUtilModule$$Lambda$3 implements Action1 {
    private final int arg$1;
    /**
     * Only the map reference is stored, so changes the owner makes to that map later are visible
     * when call runs.
     */
    private final HashMap arg$2;
    private final JSCallback arg$3;

    private WeexUtilModule$$Lambda$3(int i, HashMap hashMap, JSCallback jSCallback) {
        this.arg$1 = i;
        this.arg$2 = hashMap;
        this.arg$3 = jSCallback;
    }

    public static Action1 lambdaFactory$(int i, HashMap hashMap, JSCallback jSCallback) {
        AppMethodBeat.i(8725);
        WeexUtilModule$$Lambda$3 weexUtilModule$$Lambda$3 = new WeexUtilModule$$Lambda$3(i, hashMap, jSCallback);
        AppMethodBeat.o(8725);
        return weexUtilModule$$Lambda$3;
    }

    public void call(Object obj) {
        AppMethodBeat.i(8724);
        // Runs before delegating, tagged with this class path and "rx".
        ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/module/WeexUtilModule$$Lambda$3", "rx");
        WeexUtilModule._lambda$fetchAd$6(this.arg$1, this.arg$2, this.arg$3, (MainPageApi.AdvertFetchResponse) obj);
        AppMethodBeat.o(8724);
    }
}
