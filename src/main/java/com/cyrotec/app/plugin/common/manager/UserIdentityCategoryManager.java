package com.cyrotec.app.plugin.common.manager;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The names of the user identity subcategories, by id: the server's "user_identity" config,
 * loaded like {@link UniversalConfigManager}.
 */
public class UserIdentityCategoryManager {
    private static final UserIdentityCategoryManager INSTANCE = new UserIdentityCategoryManager();

    private final AtomicBoolean loading = new AtomicBoolean();
    private volatile JSONObject names;

    private UserIdentityCategoryManager() {
        load();
    }

    public static UserIdentityCategoryManager getInstance() {
        return INSTANCE;
    }

    /** The subcategory's name, or "" when unknown or not yet loaded. */
    public String getUserIdCategorySubTypeName(int categoryId) {
        if (names == null) {
            load();
            return "";
        }
        return names.optString(String.valueOf(categoryId));
    }

    private void load() {
        if (loading.compareAndSet(false, true)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                names = UniversalConfigManager.fetchConfig("user_identity");
                loading.set(false);
            });
        }
    }
}
