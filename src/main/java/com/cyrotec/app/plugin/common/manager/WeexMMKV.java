package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.util.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The page configs shipped with the app (assets/weexPreload/default_configs.json), the fallback
 * when no config of the service is known. Their bundles are assets/weexPreload/md5(name + ver).
 */
public class WeexMMKV {
    private static final String DEFAULT_CONFIGS = "weexPreload/default_configs.json";
    private static volatile WeexMMKV instance;

    private Map<String, WeexConfigEntity> defaults;

    public static WeexMMKV getInstance() {
        if (instance == null) {
            synchronized (WeexMMKV.class) {
                if (instance == null) {
                    instance = new WeexMMKV();
                }
            }
        }
        return instance;
    }

    public synchronized WeexConfigEntity loadDefaultPageConfigByPageName(String pageName) {
        if (defaults == null) {
            defaults = new HashMap<>();
            for (WeexConfigEntity config : JsonHelper.jsonToList(readAsset(), WeexConfigEntity[].class)) {
                config.from_default = true;
                defaults.put(config.name, config);
            }
        }
        return TextUtils.isEmpty(pageName) ? null : defaults.get(pageName);
    }

    private String readAsset() {
        try (InputStream in = BaseYMTApp.getApp().getAssets().open(DEFAULT_CONFIGS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Trace.error("weex_default_config", "no default configs: " + e.getMessage());
            return "[]";
        }
    }
}
