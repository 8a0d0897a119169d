/*
 * Reads Weex development settings (host, port, and the debug and memory-cache flags) from a
 * private SharedPreferences file and builds script URLs from them. The preferences object is
 * opened when the class is initialized, and every getter is static, so callers do not need the
 * singleton instance to use them.
 */
package com.cyrotec.app.mass.weex.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrotec.app.plugin.common.YmtPluginApp;

public class WeexConfigManager {
    public static final String PREFERENCE_NAME = "com.cyrotec.app.mass_preference";

    public static final String KEY_HOST = "weex_host";

    public static final String KEY_PORT = "weex_port";

    public static final String KEY_MEM_CACHE_ENABLE = "weex_mem_cache_enable";

    public static final String KEY_DEBUG_ENABLE = "weex_debug_enable";

    private volatile static WeexConfigManager instance;

    public static SharedPreferences preferences = YmtPluginApp.getContext().getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);

    private WeexConfigManager() {

    }


    /**
     * Double-checked locking: the volatile field makes the second check see a fully constructed
     * instance.
     */
    public static WeexConfigManager getInstance() {

        if (instance == null) {

            synchronized (WeexConfigManager.class) {

                if (instance == null) {

                    instance = new WeexConfigManager();

                }

            }

        }

        return instance;

    }

    public static String getHost() {
            return preferences.getString(KEY_HOST, "");
    }

    public static String getPort(){
        return preferences.getString(KEY_PORT,"8088");
    }

    public static boolean isDebugEnabled(){
        return preferences.getBoolean(KEY_DEBUG_ENABLE,false);
    }

    public static boolean isMemCacheEnabled(){
        return preferences.getBoolean(KEY_MEM_CACHE_ENABLE,false);
    }

    public static String buildUrl(String name) {
        if(TextUtils.isEmpty(name)){
            return "";
        }
        StringBuilder url = new StringBuilder();
        url.append("http://").append(WeexConfigManager.getHost());
        if (WeexConfigManager.isDebugEnabled()){
            url.append(":").append(getPort());
        }
        url.append("/weex/").append(name).append(".js");
        return String.valueOf(url);
    }
 }
