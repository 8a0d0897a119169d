/*
 * Adapts WeexUtilModule._lambda$fetchAd$5 to an RxJava Func1 that carries one captured int. Each
 * AdvertFetchResponse it receives goes to that method with the int, and the Boolean result is
 * returned.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.api.MainPageApi;

import rx.functions.Func1;

final class WeexUtilModule$$Lambda$2 implements Func1 {
    private final int arg$1;

    private WeexUtilModule$$Lambda$2(int i) {
        this.arg$1 = i;
    }

    /**
     * Builds a new instance on each call, unlike the singleton adapters, because each one holds
     * its own int.
     */
    public static Func1 lambdaFactory$(int i) {
        AppMethodBeat.i(8810);
        WeexUtilModule$$Lambda$2 weexUtilModule$$Lambda$2 = new WeexUtilModule$$Lambda$2(i);
        AppMethodBeat.o(8810);
        return weexUtilModule$$Lambda$2;
    }

    public Object call(Object obj) {
        AppMethodBeat.i(8809);
        Boolean lambda$fetchAd$5 = WeexUtilModule._lambda$fetchAd$5(this.arg$1, (MainPageApi.AdvertFetchResponse) obj);
        AppMethodBeat.o(8809);
        return lambda$fetchAd$5;
    }
}
