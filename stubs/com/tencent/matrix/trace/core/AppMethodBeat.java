// Stand-in for Tencent Matrix (not served here): method enter/exit marks for trace timing, no-ops.
package com.tencent.matrix.trace.core;

/**
 * Method trace marks. The calls are kept so the instrumented code compiles; nothing is recorded.
 */
public class AppMethodBeat {

    private AppMethodBeat() {
    }

    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }
}
