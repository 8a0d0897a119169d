/*
 * Appends " @" and the code path at error level: "timeout" from "net.Api" logs as "timeout
 * @net.Api".
 */
package com.cyrotec.app.log.codelog;

/** Error lines that name the code location they come from. */
public class CodeLog {

    public static void error(String tag, String msg, String codePath) {
        android.util.Log.e(tag, msg + " @" + codePath);
    }
}
