package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.JsonHelper;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;
import rx.schedulers.Schedulers;

/**
 * Keeps the Weex page configs. When "weex_config_update" is posted (by the app when it starts,
 * and by a page it does not know) it fetches the configs from the page-config service and posts
 * "weex_config_updated" with the list it then holds, on the main thread.
 */
public class WeexUpdater {
    public static final String WEEX_FILE_CACHE_DIR = BaseYMTApp.getApp().getFilesDir().getAbsolutePath() + File.separator + "weex" + File.separator;

    private static volatile WeexUpdater instance;

    private final Map<String, WeexConfigEntity> configs = new ConcurrentHashMap<>();

    private WeexUpdater() {
        RxEvents.getInstance().asObservable(Object.class, "weex_config_update")
                .observeOn(Schedulers.io())
                .subscribe(o -> update());
    }

    public static WeexUpdater getInstance() {
        if (instance == null) {
            synchronized (WeexUpdater.class) {
                if (instance == null) {
                    instance = new WeexUpdater();
                }
            }
        }
        return instance;
    }

    public WeexConfigEntity getConfig(String pageName) {
        return TextUtils.isEmpty(pageName) ? null : configs.get(pageName);
    }

    public WeexConfigEntity getConfigByUrl(String url) {
        for (WeexConfigEntity config : configs.values()) {
            if (TextUtils.equals(config.url, url)) {
                return config;
            }
        }
        return null;
    }

    private void update() {
        try (Response response = OkHttpClientManager.getInstance().getClient().newCall(
                new Request.Builder().url(APIManager.getInstance().getDomain() + "weex/page_configs").build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) {
                String list = new JSONObject(body).optJSONArray("configs").toString();
                for (WeexConfigEntity config : JsonHelper.jsonToList(list, WeexConfigEntity[].class)) {
                    configs.put(config.name, config);
                }
            } else {
                Trace.error("weex_config_err", "page config request failed: " + response.code());
            }
        } catch (Exception e) {
            Trace.error("weex_config_err", "page config request failed: " + e);
        }
        // Announced on the main thread, after the screen that asked has finished creating its view.
        ArrayList<WeexConfigEntity> list = new ArrayList<>(configs.values());
        BaseYMTApp.getApp().getHandler().post(() -> RxEvents.getInstance().post("weex_config_updated", list));
    }
}
