/*
 * Reads three boolean switches from one fixed preferences file. The file is looked up again on
 * every call, so values written elsewhere are seen at once.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The Weex developer switches, kept in the app's preferences: the dev server for live reload,
 * and the memory and file caches of page bundles.
 */
public class WeexDebguUtil {
    private static final String PREFERENCE_NAME = "com.cyrotec.app.mass_preference";

    private static SharedPreferences preferences() {
        return BaseYMTApp.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isWeexDevServerEnable() {
        return preferences().getBoolean("weex_debug_enable", false);
    }

    public static boolean isWeexMemCacheEnable() {
        return preferences().getBoolean("weex_mem_cache_enable", false);
    }

    public static boolean isWeexFileCacheEnable() {
        // Unlike the other two switches, the file cache counts as on unless false has been stored.
        return preferences().getBoolean("weex_file_cache_enable", true);
    }
}
