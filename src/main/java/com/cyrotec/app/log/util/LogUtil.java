/*
 * Thin wrappers over android.util.Log. String.valueOf keeps a null message from reaching it as
 * null.
 */
package com.cyrotec.app.log.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Developer log lines (android.util.Log, tag "ymt_log" unless one is given).
 */
public class LogUtil {
    private static final String TAG = "ymt_log";

    public static void logDebugInfo(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logPairs(Object... pairs) {
        // Joins the arguments as a list: logPairs("id", 3) logs "[id, 3]", and no arguments log
        // "[]".
        Log.d(TAG, Arrays.toString(pairs));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
