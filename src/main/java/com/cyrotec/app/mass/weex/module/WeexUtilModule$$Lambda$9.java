/*
 * Adapts WeexUtilModule._lambda$downloadImageUrl$12 to an RxJava Action1 over File. It returns
 * nothing, so any effect comes from that method's own work.
 */
package com.cyrotec.app.mass.weex.module;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.io.File;

import rx.functions.Action1;

final class WeexUtilModule$$Lambda$9 implements Action1 {
    private static final WeexUtilModule$$Lambda$9 instance;

    static {
        AppMethodBeat.i(8631);
        instance = new WeexUtilModule$$Lambda$9();
        AppMethodBeat.o(8631);
    }

    private WeexUtilModule$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AppMethodBeat.i(8630);
        // Called with this class path and the tag "rx" before the module method runs, as in the
        // other Action1 adapters.
        ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/module/WeexUtilModule$$Lambda$9", "rx");
        WeexUtilModule._lambda$downloadImageUrl$12((File) obj);
        AppMethodBeat.o(8630);
    }
}
