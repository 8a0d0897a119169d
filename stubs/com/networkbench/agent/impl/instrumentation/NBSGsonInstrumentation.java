// Stand-in for the NBS (Tingyun) agent (not served here): Gson serialisation wrapper.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

/**
 * Serialises through the given Gson, as the agent's wrapper does without its timing.
 */
public class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
