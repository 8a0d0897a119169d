// Stand-in for Mars xlog (not served here): hands log lines on to android.util.Log.
package com.tencent.mars.xlog;

/**
 * Log calls written to Android's log.
 */
public class Log {

    private Log() {
    }

    /**
     * Only Android's log here; xlog also writes log files.
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
