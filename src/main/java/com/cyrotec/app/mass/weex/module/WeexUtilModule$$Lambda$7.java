/*
 * Adapts WeexUtilModule._lambda$downloadImageUrl$10 to an RxJava Func1 that turns a String into a
 * File. If the input is not a String, the cast throws ClassCastException.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

import rx.functions.Func1;

final class WeexUtilModule$$Lambda$7 implements Func1 {
    private static final WeexUtilModule$$Lambda$7 instance;

    static {
        AppMethodBeat.i(8849);
        instance = new WeexUtilModule$$Lambda$7();
        AppMethodBeat.o(8849);
    }

    private WeexUtilModule$$Lambda$7() {
    }

    /**
     * Hands out the single stateless instance made in the static block.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        AppMethodBeat.i(8848);
        File lambda$downloadImageUrl$10 = WeexUtilModule._lambda$downloadImageUrl$10((String) obj);
        AppMethodBeat.o(8848);
        return lambda$downloadImageUrl$10;
    }
}
