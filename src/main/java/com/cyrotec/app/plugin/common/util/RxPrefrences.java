/*
 * Wraps one named SharedPreferences file, opened in private mode through the app context, and
 * writes single string or int values to it. Each put makes and applies its own edit, so two puts
 * are two separate writes.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

/** Writes to the app's SharedPreferences file of that name (applied in the background). */
public class RxPrefrences {
    private final SharedPreferences preferences;

    private RxPrefrences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static RxPrefrences create(String name) {
        return new RxPrefrences(BaseYMTApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
