/*
 * Adapts WeexUtilModule._lambda$downloadImageUrl$13 to an RxJava Action1 that takes a Throwable.
 * It fits where an Action1<Throwable> is expected, such as an onError slot.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import rx.functions.Action1;

final class WeexUtilModule$$Lambda$10 implements Action1 {
    private static final WeexUtilModule$$Lambda$10 instance;

    static {
        AppMethodBeat.i(8600);
        instance = new WeexUtilModule$$Lambda$10();
        AppMethodBeat.o(8600);
    }

    private WeexUtilModule$$Lambda$10() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AppMethodBeat.i(8599);
        // ThreadMonitor.preRunAction is called with this class path and the tag "rx" before the
        // module method runs.
        ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/module/WeexUtilModule$$Lambda$10", "rx");
        WeexUtilModule._lambda$downloadImageUrl$13((Throwable) obj);
        AppMethodBeat.o(8599);
    }
}
