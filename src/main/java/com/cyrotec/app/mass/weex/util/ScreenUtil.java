/*
 * Both getters read the same DisplayMetrics from the activity's resources; only the field taken
 * differs.
 */
package com.cyrotec.app.mass.weex.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of an activity's display in pixels. */
public class ScreenUtil {

    public static int getDisplayHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static int getDisplayWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    /**
     * A null activity throws NullPointerException here.
     */
    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
