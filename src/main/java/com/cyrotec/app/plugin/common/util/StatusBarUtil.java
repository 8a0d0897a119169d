/*
 * Sets the window's status-bar colour and layout flags. The two colour methods both go through
 * paint and differ only in whether the fullscreen-layout flags are added or cleared. The
 * text-shade method toggles the light-status-bar flag alone and keeps every other visibility flag
 * as it was.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** The status bar's colour, whether the page is drawn under it, and its text shade. */
public class StatusBarUtil {
    /**
     * Together these let the content lay out under the status bar while its insets stay stable.
     * They are always set or cleared as a pair.
     */
    private static final int UNDER_BAR = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** Draws the page under the status bar, coloured color at opacity alpha (0-255). */
    public static void setColor(Activity activity, int color, int alpha) {
        paint(activity, color, alpha, true);
    }

    /** Keeps the page below the status bar, coloured color at opacity alpha (0-255). */
    public static void addSatusBarAndSetColor(Activity activity, int color, int alpha) {
        paint(activity, color, alpha, false);
    }

    /** Dark status-bar text and icons, for a light bar, or light ones. */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static void paint(Activity activity, int color, int alpha, boolean underBar) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system-bar backgrounds drawn before
        // setStatusBarColor has any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Only the RGB of color is kept and alpha replaces its own alpha. For example, color
        // 0xFF2196F3 with alpha 128 paints 0x802196F3.
        window.setStatusBarColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(underBar ? flags | UNDER_BAR : flags & ~UNDER_BAR);
    }
}
