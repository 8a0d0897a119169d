/*
 * Adapts WeexUtilModule._lambda$downloadImageUrl$11 to an RxJava Func1 that maps a File to the
 * File returned by that method. If the input is not a File, the cast throws.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

import rx.functions.Func1;

final class WeexUtilModule$$Lambda$8 implements Func1 {
    private static final WeexUtilModule$$Lambda$8 instance;

    static {
        AppMethodBeat.i(8822);
        instance = new WeexUtilModule$$Lambda$8();
        AppMethodBeat.o(8822);
    }

    private WeexUtilModule$$Lambda$8() {
    }

    /**
     * Returns the shared instance, which keeps no per-call state.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        AppMethodBeat.i(8821);
        File lambda$downloadImageUrl$11 = WeexUtilModule._lambda$downloadImageUrl$11((File) obj);
        AppMethodBeat.o(8821);
        return lambda$downloadImageUrl$11;
    }
}
