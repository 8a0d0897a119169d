// Stand-in for the Weex SDK (not served): the engine's log, handed on to android.util.Log.
package com.taobao.weex.utils;

import android.util.Log;

/**
 * Error log lines under the tag "weex".
 */
public class WXLogUtils {
    private static final String TAG = "weex";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
