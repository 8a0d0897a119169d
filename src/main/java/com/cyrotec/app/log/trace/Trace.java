/*
 * Every method writes straight to android.util.Log at the named level. The one-argument forms pass
 * TAG to their two-argument twins.
 */
package com.cyrotec.app.log.trace;

import android.util.Log;

/**
 * Trace lines by level; the one-argument forms use the tag "trace".
 */
public class Trace {
    private static final String TAG = "trace";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so android.util.Log is never
        // given null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
