/*
 * Adapts WeexUtilModule._lambda$fetchAd$4 to an RxJava Func1. Its call casts the input to
 * MainPageApi.AdvertFetchResponse and returns that method's Boolean result.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.api.MainPageApi;

import rx.functions.Func1;

final class WeexUtilModule$$Lambda$1 implements Func1 {
    private static final WeexUtilModule$$Lambda$1 instance;

    static {
        AppMethodBeat.i(8826);
        instance = new WeexUtilModule$$Lambda$1();
        AppMethodBeat.o(8826);
    }

    private WeexUtilModule$$Lambda$1() {
    }

    /**
     * Returns the one stateless instance built in the static block, so every caller gets the same
     * object.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        AppMethodBeat.i(8825);
        Boolean lambda$fetchAd$4 = WeexUtilModule._lambda$fetchAd$4((MainPageApi.AdvertFetchResponse) obj);
        AppMethodBeat.o(8825);
        return lambda$fetchAd$4;
    }
}
