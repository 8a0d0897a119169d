// Stand-in for the Weex SDK (not served): the engine's environment flags (debug server, debuggable APK).
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Environment flags. No debug server exists here, so {@link #sDebugServerConnectable} stays false.
 */
public class WXEnvironment {

    public static boolean sDebugServerConnectable = false;

    /** The application given to {@link WXSDKEngine#initialize}. */
    static Application sApplication;

    /**
     * True when the application given at initialize is marked debuggable; false before initialize.
     */
    public static boolean isApkDebugable() {
        Application app = sApplication;
        if (app == null || app.getApplicationInfo() == null) {
            return false;
        }
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
