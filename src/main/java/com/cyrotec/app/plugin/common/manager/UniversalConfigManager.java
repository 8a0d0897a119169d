package com.cyrotec.app.plugin.common.manager;

import android.os.AsyncTask;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.trace.Trace;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's universal config, a JSON object the server hands out ("client/config/universal").
 * The app starts loading it in the background, and it is loaded again on use until it has arrived.
 */
public class UniversalConfigManager {
    private static final UniversalConfigManager INSTANCE = new UniversalConfigManager();

    private final ServerConfig config = new ServerConfig("universal");

    private UniversalConfigManager() {
    }

    public static UniversalConfigManager getInstance() {
        return INSTANCE;
    }

    /** Starts loading the config in the background (the app does so when it starts). */
    public void load() {
        config.load();
    }

    /** The config's value for key (a JSONObject, JSONArray, String, number or boolean), or null. */
    public Object getYmtConfigJsonObj(String key) {
        JSONObject held = config.get();
        return held == null ? null : held.opt(key);
    }

    /** A server config of one name, loaded in the background when asked, and loaded again on use until it has arrived. */
    static final class ServerConfig {
        private final String name;
        private final AtomicBoolean loading = new AtomicBoolean();
        private volatile JSONObject config;

        ServerConfig(String name) {
            this.name = name;
        }

        /** The config, or null until it has arrived (a call then starts a new load). */
        JSONObject get() {
            JSONObject held = config;
            if (held == null) {
                load();
            }
            return held;
        }

        void load() {
            if (loading.compareAndSet(false, true)) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                    config = fetchConfig(name);
                    loading.set(false);
                });
            }
        }

        /** The server's config of that name, or null when it cannot be had. */
        private static JSONObject fetchConfig(String name) {
            try (Response response = OkHttpClientManager.getInstance().getClient().newCall(
                    new Request.Builder().url(APIManager.getInstance().getDomain() + "client/config/" + name).build()).execute()) {
                JSONObject answer = new JSONObject(response.body().string());
                return answer.optInt("status", -1) == 0 ? answer.optJSONObject("config") : null;
            } catch (Exception e) {
                Trace.warn("config", "config " + name + " not loaded: " + e);
                return null;
            }
        }
    }
}
