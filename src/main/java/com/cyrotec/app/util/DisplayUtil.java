/*
 * Reads the display size in pixels from the app context's resources.
 */
package com.cyrotec.app.util;

import com.cyrotec.app.application.BaseYMTApp;

/** The screen's size in pixels. */
public class DisplayUtil {

    public static int getScreenWidth() {
        // Follows the current configuration, so width and height swap when the screen rotates.
        return BaseYMTApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseYMTApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
