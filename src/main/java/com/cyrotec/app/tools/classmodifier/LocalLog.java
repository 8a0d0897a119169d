/*
 * Writes caught exceptions and clicks to the Android log under one tag.
 */
package com.cyrotec.app.tools.classmodifier;

import android.util.Log;
import android.view.View;

/**
 * Records caught exceptions and clicks at the places the code marks.
 */
public class LocalLog {
    private static final String TAG = "local_log";

    public static void log(Throwable e) {
        // Warn level, with the stack trace attached.
        Log.w(TAG, "caught", e);
    }

    public static void log(Throwable e, String codePath) {
        Log.w(TAG, "caught at " + codePath, e);
    }

    public static void log(View view) {
        // The view is logged through its toString.
        Log.i(TAG, "click " + view);
    }

    public static void log(View view, String codePath) {
        Log.i(TAG, "click " + view + " at " + codePath);
    }
}
