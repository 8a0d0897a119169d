/*
 * Forwards to StatusBarUtil, so dark true sets the light-status-bar flag and false clears it.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;

/** Status-bar text colour; on stock Android this is the light-status-bar flag. */
public class StatusbarColorUtils {

    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        StatusBarUtil.setAndroidNativeLightStatusBar(activity, dark);
    }
}
