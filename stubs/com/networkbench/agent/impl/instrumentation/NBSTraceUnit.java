// Stand-in for the NBS (Tingyun) agent (not served here): the trace handle type a fragment holds.
package com.networkbench.agent.impl.instrumentation;

/**
 * Trace handle a traced fragment keeps in a field. Holds nothing.
 */
public class NBSTraceUnit {
}
