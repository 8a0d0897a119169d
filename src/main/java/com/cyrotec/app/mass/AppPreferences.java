/*
 * Every accessor looks the file up again through the application context; getSharedPreferences
 * only forwards to getPreferences.
 */
package com.cyrotec.app.mass;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

/** The app's main key-value settings ("app_preferences"). */
public class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file readable by this app alone.
        return BaseYMTApp.getApp().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    /** Whether the daily-recommendation entry shows its red dot. */
    public void setShowDailyRecommendRed(boolean show) {
        // apply writes to disk in the background, while readers of the same file see the new value
        // at once.
        getPreferences().edit().putBoolean("show_daily_recommend_red", show).apply();
    }
}
