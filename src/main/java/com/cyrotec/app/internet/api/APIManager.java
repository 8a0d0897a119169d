package com.cyrotec.app.internet.api;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Where the app's APIs live. The domain is a setting: preferences "app_settings", key
 * "api_domain" (a url ending in '/').
 */
public class APIManager {
    private static final APIManager INSTANCE = new APIManager();

    public static APIManager getInstance() {
        return INSTANCE;
    }

    public String getDomain() {
        return BaseYMTApp.getApp().getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("api_domain", "");
    }
}
