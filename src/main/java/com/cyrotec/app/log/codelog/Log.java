/*
 * Appends " @" and the code path at info level: "ready" from "ui.Home" logs as "ready @ui.Home".
 */
package com.cyrotec.app.log.codelog;

/**
 * Log lines that name the code location they come from.
 */
public class Log {

    public static void info(String tag, String msg, String codePath) {
        android.util.Log.i(tag, msg + " @" + codePath);
    }
}
