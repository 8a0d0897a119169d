/*
 * Shows msg as a short, centered toast whose view is a TextView on a rounded, translucent black
 * background. The view and toast are built inside a task posted to the app's handler, so they run
 * on that handler's thread, not the caller's.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.application.BaseYMTApp;

/** The app's own toast: white text on a rounded dark card, in the middle of the screen. */
public class CustomToast {

    public static void showCustomInCenter(String msg) {
        BaseYMTApp.getApp().getHandler().post(() -> {
            Context context = BaseYMTApp.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable card = new GradientDrawable();
            // ARGB with alpha CC, about 80% opaque black.
            card.setColor(0xCC000000);
            // 8 dp turned into pixels.
            card.setCornerRadius(8 * density);
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setBackground(card);
            // 16 dp of padding, truncated to whole pixels.
            int padding = (int) (16 * density);
            text.setPadding(padding, padding, padding, padding);
            Toast toast = new Toast(context);
            toast.setView(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
