/*
 * Supplies the api base domain and the table that maps request class names to api settings. The
 * domain is read from preferences on every call, so changing the setting affects the next request
 * without a restart. The table is parsed from the asset once, on first use, while the instance
 * lock is held.
 */
package com.cyrotec.app.internet.api;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the app's APIs live. The domain is a setting: preferences "app_settings", key
 * "api_domain" (a url ending in '/'). The api map gives each request class (by name) its
 * ApiEntity; it starts from the app's api list (assets/apis.json).
 */
public class APIManager {
    private static final APIManager INSTANCE = new APIManager();

    private Map<String, ApiEntity> apiMap;

    public static APIManager getInstance() {
        return INSTANCE;
    }

    public String getDomain() {
        // Empty when unset; the url then lacks a scheme, HttpUrl.get throws, and API reports a
        // transport error.
        return BaseYMTApp.getApp().getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("api_domain", "");
    }

    public synchronized Map<String, ApiEntity> getApiMap() {
        if (apiMap == null) {
            try (Reader reader = new InputStreamReader(BaseYMTApp.getApp().getAssets().open("apis.json"), StandardCharsets.UTF_8)) {
                Map<String, ApiEntity> apis = new Gson().fromJson(reader, new TypeToken<Map<String, ApiEntity>>() {
                }.getType());
                // Copied into a concurrent map so it can be read and changed from several threads.
                apiMap = new ConcurrentHashMap<>(apis);
            } catch (IOException e) {
                // apiMap stays null after this, so every later call tries to read the asset again
                // and throws again while it stays unreadable.
                throw new IllegalStateException("no api list", e);
            }
        }
        return apiMap;
    }
}
