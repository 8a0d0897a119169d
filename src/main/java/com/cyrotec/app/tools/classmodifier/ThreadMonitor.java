/*
 * Writes the current thread name at verbose level.
 */
package com.cyrotec.app.tools.classmodifier;

import android.util.Log;

/**
 * Notes which code runs on which thread before asynchronous actions.
 */
public class ThreadMonitor {

    public static void preRunAction(String codePath, String kind) {
        // Example output: "post MainActivity.load on main".
        Log.v("thread_monitor", kind + " " + codePath + " on " + Thread.currentThread().getName());
    }
}
