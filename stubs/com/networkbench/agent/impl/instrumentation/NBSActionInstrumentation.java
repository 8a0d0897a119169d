// Stand-in for the NBS (Tingyun) agent (not served here): click and page-select action marks, no-ops.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * User-action marks called around click and page-select handlers; records nothing.
 */
public class NBSActionInstrumentation {

    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
