// Stand-in for the NBS (Tingyun) agent (not served here): fragment tracing start, a no-op.
package com.networkbench.agent.impl.instrumentation;

/**
 * Trace entry point called from fragment lifecycle methods; records nothing.
 */
public class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracingInFragment(String fragmentName) {
    }
}
