/*
 * Every public variant funnels into one private show that posts the work to the app's handler, so
 * callers on any thread can use it; a gravity of -1 means the toast keeps its default placement.
 */
package com.cyrotec.app.util;

import android.view.Gravity;
import android.widget.Toast;

import com.cyrotec.app.application.BaseYMTApp;

/** Toasts on the main thread. */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT, -1, 0);
    }

    public static void showShortToast(String msg) {
        show(msg);
    }

    public static void showInCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    public static void showInTopYOffset(String msg, int yOffset) {
        show(msg, Toast.LENGTH_SHORT, Gravity.TOP, yOffset);
    }

    public static void showLongTime(String msg) {
        show(msg, Toast.LENGTH_LONG, -1, 0);
    }

    public static void showLongTimeInCenter(String msg) {
        show(msg, Toast.LENGTH_LONG, Gravity.CENTER, 0);
    }

    private static void show(String msg, int duration, int gravity, int yOffset) {
        BaseYMTApp.getApp().getHandler().post(() -> {
            Toast toast = Toast.makeText(BaseYMTApp.getContext(), msg, duration);
            // Only a vertical offset is ever applied, since x is fixed at 0, and yOffset has no
            // effect when gravity is -1.
            if (gravity != -1) {
                toast.setGravity(gravity, 0, yOffset);
            }
            toast.show();
        });
    }
}
